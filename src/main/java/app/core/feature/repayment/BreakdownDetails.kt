/*
 * Serves as the shared base for the upcoming and past payment detail screens. A subclass supplies
 * load(), a Single of its details model paired with the PaymentsSection of loans. onCreate shows
 * progress, subscribes to item and back clicks, and runs load on the main thread. Success binds
 * the details and maps each section payment through toBreakdownItem; failure shows a toast.
 * doFinally hides progress after success, failure or disposal.
 */
package app.core.feature.repayment

import android.os.Bundle
import app.core.feature.repayment.viewmodel.BreakdownItem
import app.core.feature.repayment.viewmodel.toBreakdownItem
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.errorText
import co.cyvevik.lib.networkingmodels.PaymentsSection
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * A payment's details ([T]) above the loans it covers; the upcoming and the past payment screens.
 */
interface BreakdownDetailsView<T> {
    fun initView()
    fun breakdownItemClicks(): Observable<BreakdownItem>
    fun bindDetails(viewModel: T)
    fun updateBreakdown(title: String?, breakdown: List<BreakdownItem>)
    fun navigateToLoanDetails(key: String)
    fun navigationClicks(): Observable<Unit>
    fun navigateBack()
    fun showProgress(show: Boolean)
    fun showToast(textId: Int?, text: String?)
}

/**
 * Loads one payment ([load]) and its loans; a loan opens its details.
 */
abstract class BreakdownDetailsPresenter<T>(
    private val view: BreakdownDetailsView<T>,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    /**
     * Called once per onCreate; its success value feeds both bindDetails and updateBreakdown.
     */
    protected abstract fun load(): Single<Pair<T, PaymentsSection>>

    override fun onCreate(savedInstanceState: Bundle?) {
        view.initView()
        view.showProgress(true)
        disposables.addAll(
            view.breakdownItemClicks().subscribe { view.navigateToLoanDetails(it.id) },
            view.navigationClicks().subscribe { view.navigateBack() },
            load()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.showProgress(false) }
                .subscribe({ (details, section) ->
                    view.bindDetails(details)
                    // Uses the same row mapping as the overview list, so a row's id is the loan
                    // key that navigateToLoanDetails receives.
                    view.updateBreakdown(section.title, section.payments.map { it.toBreakdownItem() })
                }, { e ->
                    val message = e.errorText(moshi)
                    // Exactly one argument is non-null: with no parsed server text the toast gets
                    // the generic resource id, otherwise the text with a null id.
                    view.showToast(if (message == null) R.string.wtf_error_oops else null, message)
                })
        )
    }

    override fun onDestroy() {
        disposables.clear()
    }
}

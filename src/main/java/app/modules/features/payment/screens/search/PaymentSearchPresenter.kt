/*
 * Runs the biller search screen. Query changes are followed only from the first
 * transition-complete event on; they are debounced, and each query that passes replaces any search
 * still running. A clicked result is fetched in full before bill pay opens. Every subscription,
 * the per-click fetches included, sits in one container that is cleared on destroy.
 */
package app.modules.features.payment.screens.search

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.feature.payment.viewmodel.BillItemViewModel
import co.cyvevik.feature.payment.viewmodel.toViewModel
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Searches the billers for the typed (trimmed) query once the screen's entering transition is
 * over, and opens bill pay for the one picked.
 */
class PaymentSearchPresenter @Inject constructor(
    private val view: PaymentSearchView,
    private val neloApi: NeloApi,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.bindViews()
        disposables.addAll(
            view.getSharedElementTransitionComplete()
                .take(1)
                .switchMap { view.getQueryChanges() }
                .debounce(QUERY_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .switchMapMaybe { query -> search(query) }
                .subscribe(view::showResults),
            view.getItemClicks().subscribe { (item, _) ->
                view.hideKeyboard()
                // Each click starts its own fetch, and adding it to the container lets onDestroy
                // cancel it.
                disposables.add(
                    neloApi.getBillProduct(item.identifier)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ view.navigateToBillPay(it.toViewModel()) }, ::showError)
                )
            },
            view.getBackClicks().subscribe {
                view.hideKeyboard()
                view.navigateBack()
            }
        )
    }

    // The fragment keeps this presenter while its view is destroyed and created again (back to
    // it), so the subscriptions are cleared, not disposed for good.
    override fun onDestroy() {
        disposables.clear()
    }

    /** The billers found for [query], with the progress shown meanwhile; nothing on an error (shown here). */
    private fun search(query: String): Maybe<List<BillItemViewModel>> =
        neloApi.searchBillers(query)
            .map { response -> response.results.map { it.toViewModel() } }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.setLoading(true) }
            .doFinally { view.setLoading(false) }
            .doOnError(::showError)
            .toMaybe()
            .onErrorComplete()

    private fun showError(error: Throwable) {
        view.showToast(R.string.wtf_error_oops, error.errorText(moshi))
    }

    private companion object {
        const val QUERY_DEBOUNCE_MILLIS = 300L
    }
}

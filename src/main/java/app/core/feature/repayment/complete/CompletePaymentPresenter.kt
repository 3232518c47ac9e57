/*
 * Shows how to pay a repayment. The amount and date come from the navigation arguments; the CLABE,
 * bank and account name come from one bootstrap request. The loaded CLABE is also kept in clabe
 * for sharing. Before the response arrives, or if the request failed, a CLABE click does nothing.
 * A failed request is only logged, so the view stays unbound.
 */
package app.core.feature.repayment.complete

import android.os.Bundle
import app.core.feature.repayment.model.CompletePaymentViewModel
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.feature.repayment.complete.CompletePaymentFragmentArgs
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import timber.log.Timber
import javax.inject.Inject

/**
 * Shows the payment's amount and date with the SPEI account (from bootstrap) to pay it to; a click
 * on the CLABE shares it.
 */
class CompletePaymentPresenter @Inject constructor(
    private val view: CompletePaymentView,
    private val args: CompletePaymentFragmentArgs,
    private val neloApi: NeloApi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()
    /**
     * Null until the bootstrap response sets it; only the CLABE click handler reads it.
     */
    private var clabe: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setToolbarTitle()
        disposables.addAll(
            view.toolbarNavigationClicks().subscribe { view.navigateBack() },
            view.clabeClicks().subscribe { clabe?.let(view::shareText) },
            neloApi.getBootstrap()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val spei = response.speiRepaymentDetails
                    clabe = spei.clabe
                    view.bindViewModel(CompletePaymentViewModel(args.amountDisplayValue, args.dateValue, spei.clabe, spei.bank, spei.accountName))
                }, { e -> Timber.e(e, "SPEI repayment details not loaded") })
        )
    }

    override fun onDestroy() {
        disposables.clear()
    }
}

/*
 * Fills the limits screen once per onCreate. It sets the toolbar title, asks NeloApi for the
 * bootstrap and maps the credit balance's total and direct-loan summaries through utilization into
 * two UtilizationViewModels. It hands both to the view on the main thread. The toolbar's
 * navigation click goes back. Both subscriptions share one CompositeDisposable, which onDestroy
 * clears, so a later onCreate subscribes afresh.
 */
package app.core.feature.payment.limits

import android.os.Bundle
import app.core.feature.payment.model.UtilizationViewModel
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.lib.networkingmodels.UtilizationSummary
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

/** Shows how much of the credit line and of the direct-loan limit the user has used. */
class LimitsOverviewPresenter @Inject constructor(
    private val view: LimitsOverviewView,
    private val neloApi: NeloApi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setToolbarTitle()
        // Adding both subscriptions to one container means onDestroy's clear stops the click
        // stream and a pending request alike.
        disposables.addAll(
            view.navigationClicks().subscribe { view.navigateBack() },
            neloApi.getBootstrap()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { bootstrap ->
                        with(bootstrap.creditBalance) { view.showUtilization(utilization(total), utilization(directLoan)) }
                    },
                    // The view has no error member: the screen stays empty.
                    { error -> Timber.e(error) }
                )
        )
    }

    // The fragment keeps this presenter while its view is destroyed and created again (back to
    // it), so the subscriptions are cleared, not disposed for good.
    override fun onDestroy() {
        disposables.clear()
    }

    /**
     * Every field except progress is an already formatted displayValue string; only
     * usagePercentage stays numeric and becomes progress.
     */
    private fun utilization(summary: UtilizationSummary) = UtilizationViewModel(
        title = summary.limit.displayValue,
        utilization = summary.utilization.displayValue,
        available = summary.available.displayValue,
        progress = summary.usagePercentage
    )
}

/*
 * Drives the logged-in shell. The graph starts at the home tab, and a picked item restarts the
 * graph at that tab's destination. Each destination change toggles the bottom navigation, and one
 * bootstrap fetch sets the badges. All three subscriptions share one composite, which onDestroy
 * disposes.
 */
package app.modules.main.loggedin

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.nelo.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

/**
 * Starts the logged-in graph at the home tab, switches tabs on bottom-navigation selections, shows
 * the bottom navigation only on the tabs' own screens, and badges the tabs that bootstrap says need
 * the user's attention.
 */
class LoggedInMainPresenter @Inject constructor(
    private val view: LoggedInMainView,
    private val neloApi: NeloApi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setupNavGraph(R.id.paymentHomeFragment)
        // Badge actions with no tab are dropped by mapNotNull, so needsAttentionBadge of REPAYMENT
        // plus an unmapped action badges only repaymentFragment; a failed fetch is only logged.
        disposables.addAll(
            view.itemSelections().subscribe { tabId -> view.setupNavGraph(tabId) },
            view.destinationChanges().subscribe { destinationId ->
                val isTab = destinationId in TABS.values
                // A tab's own screen passes its id and shows the bar; any other destination passes
                // null and hides it.
                view.setNavigationVisibility(destinationId.takeIf { isTab }, isTab)
            },
            neloApi.getBootstrap()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { bootstrap -> view.updateBadges(bootstrap.needsAttentionBadge.mapNotNull { TABS[it] }) },
                    { error -> Timber.e(error) }
                )
        )
    }

    override fun onDestroy() {
        // This disposes rather than clears, so any subscription that onCreate adds after it is
        // disposed at once.
        disposables.dispose()
    }

    private companion object {
        /** The action each tab stands for, to its destination (and bottom-navigation item) id. */
        val TABS = mapOf(
            ActionType.HOME to R.id.paymentHomeFragment,
            ActionType.REPAYMENT to R.id.repaymentFragment,
            ActionType.ACCOUNT to R.id.accountFragment
        )
    }
}

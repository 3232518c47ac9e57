/*
 * onCreate wires every click stream into one CompositeDisposable and starts load, which zips
 * bootstrap and the bill catalogue into PaymentHomeData. Every request runs through call, which
 * shows progress and toasts errors. The last bootstrap's credit balance is kept to decide whether
 * the direct loan may open. Removing a suggested biller reloads the whole home, and a suggested
 * biller's product is fetched before its navigation opens.
 */
package app.core.feature.payment.home

import android.os.Bundle
import app.core.ui.model.image.ThumbnailImage
import app.modules.feature.payment.data.PaymentHomeData
import app.modules.feature.payment.entities.BillPayItem
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.feature.payment.viewmodel.toViewModel
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.networkingmodels.AliasTopLevelBillCategory
import co.cyvevik.lib.networkingmodels.BootstrapResponse
import co.cyvevik.lib.networkingmodels.CreditBalance
import co.cyvevik.lib.networkingmodels.DeleteSuggestedBillerRequest
import co.cyvevik.lib.networkingmodels.GetBillProductsResponse
import co.cyvevik.lib.networkingmodels.MenuTopLevelBillCategory
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Loads the home from bootstrap (application state, warning, credit, suggested billers, inbox
 * flag) and the bill catalogue's top level, and routes its clicks.
 */
class PaymentHomePresenter @Inject constructor(
    private val view: PaymentHomeView,
    private val neloApi: NeloApi,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()
    /**
     * Null until the first load succeeds, so a direct loan click before then navigates without a
     * check.
     */
    private var creditBalance: CreditBalance? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setupViews()
        disposables.addAll(
            view.searchClicks().subscribe { view.navigateToPaymentSearch() },
            view.inboxClicks().subscribe { view.navigateToInbox() },
            view.creditLimitsClicks().subscribe { view.navigateToLimitsOverview() },
            view.directLoanClicks().subscribe {
                val balance = creditBalance
                // A disabled loan shows the backend's reason instead of navigating.
                if (balance?.isDirectLoanDisabled == true) view.showToast(null, balance.directLoanDisabledReason)
                else view.navigateToDirectLoan()
            },
            view.actionClicks().filter { (type, _) -> type == ActionType.VERIFY_IDENTITY }.subscribe {
                // The identity flow is told to end back on this home, and other action types are
                // filtered out above.
                view.navigateToIdentityVerification(IdentityVerificationFlowConfig(endOfFlowDestinationId = R.id.paymentHomeFragment))
            },
            view.billPayItemClicks().subscribe { item ->
                item.category?.let { view.navigateToBillPayProducts(it.name, it.productUuids) }
                    ?: view.navigateToBillPayCategories()
            },
            view.suggestedItemClicks().subscribe { (item, _) ->
                call(neloApi.getBillProduct(item.identifier)) { view.navigateToBillPayNavigation(it.toViewModel()) }
            },
            view.removeSuggestedItemClicks().subscribe { item ->
                load(neloApi.deleteSuggestedBiller(DeleteSuggestedBillerRequest(item.identifier)))
            }
        )
        // Runs on every onCreate, so coming back to the screen reloads it.
        load()
    }

    // The fragment keeps this presenter while its view is destroyed and created again (back to
    // it), so the subscriptions are cleared, not disposed for good.
    override fun onDestroy() {
        disposables.clear()
    }

    /** Loads the home after [first] (a change to it) is done. */
    private fun load(first: Completable = Completable.complete()) {
        // Both requests start only after first completes. If first fails, nothing is fetched and
        // its error is toasted. With the default, which completes at once, this is a plain reload.
        val home = first.andThen(Single.zip(neloApi.getBootstrap(), neloApi.getBillProducts()) { bootstrap, catalogue ->
            bootstrap to homeData(bootstrap, catalogue)
        })
        // Bootstrap is passed on next to the built data so that its credit balance and inbox flag
        // can be applied too.
        call(home) { (bootstrap, data) ->
            creditBalance = bootstrap.creditBalance
            view.showPaymentHomeData(data)
            view.setInboxBadgeVisible(bootstrap.hasInboxNotifications)
        }
    }

    /** Runs [single] with the progress shown; the error's message (or a generic one) goes to a toast. */
    private fun <T : Any> call(single: Single<T>, onSuccess: (T) -> Unit) {
        view.showProgress(true)
        // doFinally hides the progress on success, error or disposal alike. Overlapping calls
        // share one indicator, so the first call to finish hides it.
        disposables.add(
            single.observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.showProgress(false) }
                .subscribe(onSuccess) { error ->
                    view.showToast(R.string.wtf_error_oops, error.errorText(moshi))
                }
        )
    }

    /**
     * Alias entries take the name and icon of the category they point to and are dropped if that
     * category is missing. Menu entries keep their own name and icon and get no category. Any
     * other kind is dropped. For example, an alias to a known category, an alias to an unknown one
     * and a menu give two items.
     */
    private fun homeData(bootstrap: BootstrapResponse, catalogue: GetBillProductsResponse) = PaymentHomeData(
        applicationState = bootstrap.applicationState,
        paymentWarning = bootstrap.paymentWarning,
        billPayTopLevelItems = catalogue.topLevelCategories.mapNotNull { topLevel ->
            when (topLevel) {
                is AliasTopLevelBillCategory -> catalogue.categories[topLevel.categoryUuid]?.let { category ->
                    BillPayItem(topLevel.uuid, category.name, thumbnail(catalogue, category.iconUuid), category)
                }
                is MenuTopLevelBillCategory ->
                    BillPayItem(topLevel.uuid, topLevel.name, thumbnail(catalogue, topLevel.iconUuid), null)
                else -> null
            }
        },
        suggestedBillers = bootstrap.suggestedBillers.map { it.toViewModel() },
        limits = bootstrap.creditBalance
    )

    /**
     * An icon id missing from the catalogue gives a default ThumbnailImage instead of failing.
     */
    private fun thumbnail(catalogue: GetBillProductsResponse, iconUuid: String) =
        catalogue.icons[iconUuid]?.let(ThumbnailImage::of) ?: ThumbnailImage()
}

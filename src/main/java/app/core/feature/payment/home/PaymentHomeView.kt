/*
 * Sets the contract between the payment home screen and the code that drives it. The view exposes
 * user gestures as RxJava Observables: search, inbox, actions with an optional string, credit
 * limits, bill-pay items, suggested items with their navigation extras, removal of a suggested
 * item, and direct loan. It takes a navigation command for each destination. It renders progress,
 * toasts, the inbox badge and the loaded PaymentHomeData.
 */
package app.core.feature.payment.home

import androidx.annotation.StringRes
import app.modules.feature.payment.data.PaymentHomeData
import app.modules.feature.payment.entities.BillPayItem
import app.modules.lib.navigation.extras.BillNavigationExtras
import co.cyvevik.feature.payment.viewmodel.BillItemViewModel
import co.cyvevik.feature.payment.viewmodel.BillProductViewModel
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import co.cyvevik.lib.networkingmodels.ActionType
import io.reactivex.rxjava3.core.Observable

interface PaymentHomeView {
    fun setupViews()
    fun showProgress(show: Boolean)
    /**
     * Both parameters are nullable, so a caller can pass a string resource, a literal message, or
     * both.
     */
    fun showToast(@StringRes messageRes: Int?, message: String?)

    fun searchClicks(): Observable<Unit>
    fun inboxClicks(): Observable<Unit>
    fun actionClicks(): Observable<Pair<ActionType, String?>>
    fun creditLimitsClicks(): Observable<Unit>
    fun billPayItemClicks(): Observable<BillPayItem>
    fun suggestedItemClicks(): Observable<Pair<BillItemViewModel, BillNavigationExtras>>
    fun removeSuggestedItemClicks(): Observable<BillItemViewModel>
    fun directLoanClicks(): Observable<Unit>

    fun navigateToPaymentSearch()
    fun navigateToIdentityVerification(config: IdentityVerificationFlowConfig)
    fun navigateToInbox()
    fun navigateToBillPayCategories()
    fun navigateToLimitsOverview()
    fun navigateToDirectLoan()
    fun navigateToBillPayProducts(title: String, productUuids: List<String>)
    fun navigateToBillPayNavigation(viewModel: BillProductViewModel)

    fun setInboxBadgeVisible(isVisible: Boolean)
    fun showPaymentHomeData(data: PaymentHomeData)
}

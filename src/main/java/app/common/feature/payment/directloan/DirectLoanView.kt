/*
 * The direct loan screen as its presenter drives it. Observables bring in the user's clicks, the
 * chosen amount id, a repayment option and the submitted recipient text. The other methods show or
 * hide the amount and repayment choices, the recipient, the summary, progress, toasts and the
 * confirm state, or they leave for the confirmation, go back or open a URL.
 */
package app.common.feature.payment.directloan

import app.common.feature.payment.model.DirectLoanSummaryViewModel
import app.shared.lib.ui.model.AmountOption
import app.common.lib.ui.model.RepaymentOption
import io.reactivex.rxjava3.core.Observable

interface DirectLoanView {
    fun setupViews()
    fun amountContainerClicks(): Observable<Unit>
    fun repaymentContainerClicks(): Observable<Unit>
    /** The id of the chosen AmountOption. */
    fun amountSelectionChanges(): Observable<Int>
    fun confirmClicks(): Observable<Unit>
    fun repaymentOptionClicks(): Observable<RepaymentOption>
    fun recipientContainerClicks(): Observable<Unit>
    fun recipientSubmits(): Observable<String>
    fun summaryContractClicks(): Observable<Unit>
    fun toolbarNavigationClicks(): Observable<Unit>
    fun hideConfirmAndSummary()
    fun navigateToConfirmation(title: String?)
    fun navigateBack()
    fun openUrl(url: String)
    fun clearRepaymentSelection()
    fun showRecipientInput()
    fun showRecipientInstitution(institutionName: String?)
    fun resetRecipient()
    fun showRepayment(viewModels: List<RepaymentOption>)
    fun hideRepayment()
    fun showAmountOptions(viewModels: List<AmountOption>)
    fun showSummary(viewModel: DirectLoanSummaryViewModel)
    /**
     * Takes a string resource id, a text or both, and either may be null.
     */
    fun showToast(stringId: Int?, text: String?)
    fun setProgressVisible(visible: Boolean)
    fun setConfirmEnabled(enabled: Boolean)
}

/*
 * Sets the repayment overview contract: click streams carry the clicked row, or for the header and
 * notice the action type with that model. The view navigates to payment details, past details or
 * the confirmation, takes the whole RepaymentData at once, and shows errors either as a toast or
 * as a default error.
 */
package app.core.feature.repayment

import app.core.feature.repayment.data.RepaymentData
import app.core.feature.repayment.viewmodel.BreakdownItem
import app.core.feature.repayment.viewmodel.PaymentDetailsViewModel
import app.core.feature.repayment.viewmodel.RepaymentNoticeViewModel
import co.cyvevik.lib.networkingmodels.ActionType
import io.reactivex.rxjava3.core.Observable

interface RepaymentView {
    fun observePaymentClicks(): Observable<BreakdownItem>
    fun observePastPaymentClicks(): Observable<BreakdownItem>
    fun observeNoticeClicks(): Observable<Pair<ActionType, RepaymentNoticeViewModel>>
    fun observeRepaymentClicks(): Observable<Pair<ActionType, PaymentDetailsViewModel>>
    fun setupRecyclerView()
    fun showToast(resId: Int?, message: String?)
    fun showDefaultError()
    fun navigateToPaymentDetails(key: String)
    fun navigateToPastPaymentDetails(key: String)
    fun navigateToPaymentConfirmation(dateValue: String, amountDisplayValue: String)
    fun update(data: RepaymentData)
}

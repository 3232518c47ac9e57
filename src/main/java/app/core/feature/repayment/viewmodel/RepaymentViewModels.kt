/*
 * Provides view models for the repayment screens and the extension functions that build them from
 * networking models. Each mapper copies fields positionally in constructor order and reduces money
 * values to their displayValue strings, so views never receive raw amounts. toSectionModel reuses
 * toBreakdownItem for each payment, so list rows and breakdown rows are built identically.
 */
package app.core.feature.repayment.viewmodel

import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.networkingmodels.AdjustmentBadge
import co.cyvevik.lib.networkingmodels.LoanNotice
import co.cyvevik.lib.networkingmodels.LoanPaymentRowItem
import co.cyvevik.lib.networkingmodels.LoanPaymentsOverviewHeader
import co.cyvevik.lib.networkingmodels.PaymentsSection

/**
 * One row of a payments list or breakdown; [id] is the row's key, which the next screen loads.
 */
data class BreakdownItem(
    val id: String,
    val title: String,
    val subtitle: String?,
    val amount: String,
    val badge: AdjustmentBadge?
)

data class PaymentSectionModel(val title: String, val items: List<BreakdownItem>)

/**
 * Serves both the overview header and the upcoming payment details screen.
 */
data class PaymentDetailsViewModel(
    val dateLabel: String,
    val date: String,
    val amountLabel: String,
    val amount: String,
    val actionLabel: String,
    val actionType: ActionType
)

/**
 * [amount] and [date] are what a repay action hands to the complete-payment screen.
 */
data class RepaymentNoticeViewModel(
    val title: String,
    val subtitle: String,
    val actionLabel: String,
    val secondaryActionLabel: String,
    val actionType: ActionType,
    val secondaryActionType: ActionType,
    val amount: String,
    val date: String
)

fun LoanPaymentRowItem.toBreakdownItem() = BreakdownItem(key, title, subtitle, amount.displayValue, badge)

fun PaymentsSection.toSectionModel() = PaymentSectionModel(title, payments.map { it.toBreakdownItem() })

fun LoanPaymentsOverviewHeader.toViewModel() =
    PaymentDetailsViewModel(dateLabel, dateValue, amountLabel, amountValue.displayValue, action.label, action.type)

/**
 * Takes positional arguments in constructor order: primary then secondary label, primary then
 * secondary type, then the amount's display string and the date.
 */
fun LoanNotice.toViewModel() = RepaymentNoticeViewModel(
    title, subtitle, action.label, secondaryAction.label, action.type, secondaryAction.type, amountValue.displayValue, dateValue
)

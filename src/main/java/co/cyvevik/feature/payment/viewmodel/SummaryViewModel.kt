/*
 * Holds what the bill summary step shows, taken field by field from a loan preview.
 */
package co.cyvevik.feature.payment.viewmodel

import androidx.annotation.StringRes
import co.cyvevik.lib.networkingmodels.LoanPreview
import co.cyvevik.lib.ui.viewmodel.AmountBreakdownItemViewModel
import co.cyvevik.nelo.R

/** The summary step of a bill payment, from the backend's loan preview. */
data class SummaryViewModel(
    @StringRes val titleResId: Int,
    val amountBreakdown: List<AmountBreakdownItemViewModel>,
    val scheduledPaymentTitle: String,
    val amountSchedule: List<AmountBreakdownItemViewModel>,
    val disclaimerText: String,
    val viewContractText: String
) {
    /**
     * Arguments go by position, so they must follow the primary constructor's order; the title is
     * always the same string resource, and an empty notes list gives an empty disclaimer.
     */
    constructor(loan: LoanPreview) : this(
        R.string.bill_pay_summary_step_title,
        loan.breakdown,
        loan.scheduleLabel,
        loan.schedule,
        loan.notes.joinToString("\n"),
        loan.viewContractAction.label
    )
}

/*
 * View model of the direct loan summary, built straight from a LoanPreview by the secondary
 * constructor.
 */
package app.common.feature.payment.model

import co.cyvevik.lib.networkingmodels.LoanPreview
import co.cyvevik.lib.ui.viewmodel.AmountBreakdownItemViewModel

/** The summary step of a direct loan, from the backend's loan preview. */
data class DirectLoanSummaryViewModel(
    val stepTitle: String?,
    val breakdownItems: List<AmountBreakdownItemViewModel>,
    val scheduleTitle: String,
    val scheduleItems: List<AmountBreakdownItemViewModel>,
    val details: String,
    val contractButtonText: String
) {
    /**
     * Maps the preview field by field. The notes become one text with one line per note, so notes
     * A and B give A, a line break, then B.
     */
    constructor(loan: LoanPreview) : this(
        loan.breakdownLabel,
        loan.breakdown,
        loan.scheduleLabel,
        loan.schedule,
        loan.notes.joinToString("\n"),
        loan.viewContractAction.label
    )
}

/*
 * Display models for the loan details screen: each amount arrives as a ready-to-show label and
 * string, and a loan reference may lack its label.
 */
package app.feature.repayment.model

/**
 * One loan's amounts; [progress] is the repaid share, 0..1.
 */
data class LoanDetailsViewModel(
    val title: String,
    val date: String,
    val amountLabel: String,
    val amount: String,
    val remainingBalanceLabel: String,
    val remainingBalance: String,
    val feeLabel: String,
    val fee: String,
    val taxLabel: String,
    val tax: String,
    val progress: Double
)

data class LoanReference(val label: String?, val reference: String)

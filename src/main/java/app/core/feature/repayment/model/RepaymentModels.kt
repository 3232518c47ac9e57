/*
 * Holds display models for the repayment screens; every field is a String ready to show, with
 * labels kept apart from their values.
 */
package app.core.feature.repayment.model

data class PastPaymentDetailsViewModel(
    val dateLabel: String,
    val date: String,
    val amountLabel: String,
    val amount: String,
    val claveLabel: String,
    val clave: String
)

/**
 * How to pay by SPEI transfer: the payment's amount and date, and the account to send it to.
 */
data class CompletePaymentViewModel(
    val amount: String,
    val date: String,
    val clabe: String,
    val bank: String,
    val name: String
)

/*
 * Loan details reply: the overview is required, and the confirmation reference defaults to null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetLoanDetailsResponse(
    val overview: LoanDetailsOverview,
    val confirmationReference: LoanConfirmationReference? = null,
)

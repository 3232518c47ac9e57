/*
 * Carries a confirmation message and an optional loan confirmation reference that defaults to
 * null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmBillPayLoanResponse(
    val confirmationMessage: String,
    val confirmationReference: LoanConfirmationReference? = null
)

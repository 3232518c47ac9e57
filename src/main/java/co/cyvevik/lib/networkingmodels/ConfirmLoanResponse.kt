/*
 * Loan confirmation reply; confirmationReference defaults to null when the JSON omits it.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmLoanResponse(
    val confirmationMessage: String,
    val confirmationReference: String? = null
)

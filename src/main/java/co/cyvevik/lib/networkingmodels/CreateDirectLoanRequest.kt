/*
 * Request body with three required string identifiers.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateDirectLoanRequest(
    val loanSessionUuid : String,
    val repaymentOptionUuid: String,
    val recipientKey: String
)

/*
 * Response that pairs a speiInstitution string with a LoanPreview.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateDirectLoanResponse(
    val speiInstitution: String,
    val loanInfo: LoanPreview
)

/*
 * Holds two values; @JsonClass routes Moshi to CreateBillPayLoanResponseJsonAdapter.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateBillPayLoanResponse(
    val billUuid: String,
    val loanInfo: LoanPreview
)

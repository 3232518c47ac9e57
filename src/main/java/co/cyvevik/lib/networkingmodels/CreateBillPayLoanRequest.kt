/*
 * Holds four values that Moshi converts through CreateBillPayLoanRequestJsonAdapter, found by name
 * via @JsonClass.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateBillPayLoanRequest(
    val billUuid: String,
    val loanSessionUuid: String,
    val repaymentOptionUuid: String,
    val amount: WireMoney
)

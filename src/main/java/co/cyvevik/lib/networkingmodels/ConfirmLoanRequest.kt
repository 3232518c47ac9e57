/*
 * Request body holding only the loan UUID, serialized by ConfirmLoanRequestJsonAdapter.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmLoanRequest(val loanUuid: String)

/*
 * Loan options reply holding a required, non-null list of repayment amounts.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetLoanOptionsResponse(
    val availableAmounts: List<RepaymentAmount>,
)

/*
 * Credit balance with overall and direct-loan utilization summaries plus direct-loan disablement
 * status.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreditBalance(
    val total: UtilizationSummary,
    val directLoan: UtilizationSummary,
    val isDirectLoanDisabled: Boolean,
    val directLoanDisabledReason: String?,
)

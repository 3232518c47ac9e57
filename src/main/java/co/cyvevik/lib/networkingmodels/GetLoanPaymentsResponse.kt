/*
 * Loan payments reply: the upcoming and past sections are required, and notice and header default
 * to null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetLoanPaymentsResponse(
    val upcomingPayments: PaymentsSection,
    val pastPayments: PaymentsSection,
    val notice: LoanNotice? = null,
    val header: LoanPaymentsOverviewHeader? = null,
)

/*
 * Pairs a loan payments overview header with a payments section.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetUpcomingPaymentResponse(
  val overview: LoanPaymentsOverviewHeader,
  val section: PaymentsSection,
)

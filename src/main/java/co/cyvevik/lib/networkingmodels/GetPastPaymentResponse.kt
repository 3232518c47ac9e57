/*
 * Past payment reply pairing a required header with a payments section.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetPastPaymentResponse(
    val header: PastPaymentsHeader,
    val section: PaymentsSection
)

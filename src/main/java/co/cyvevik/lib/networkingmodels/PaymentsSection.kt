/*
 * Groups a title with a list of loan payment rows; both are required.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentsSection(
    val title: String,
    val payments: List<LoanPaymentRowItem>
)

/*
 * Response for a created bill; availableAmounts and balance default to null when absent, and the
 * other four properties have no defaults.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateBillResponse(
    val uuid : String,
    val supportsPartialPayment : Boolean,
    val details : List<String>,
    val availableAmounts : List<SelectableAmount>? = null,
    val balance : DisplayableAmount? = null,
    val currencyCode : String
)

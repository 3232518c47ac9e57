/*
 * Pairs a money value formatted for display with the same amount in wire form.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisplayableAmount(
    val display: FormattedMoney,
    val amount: WireMoney
)

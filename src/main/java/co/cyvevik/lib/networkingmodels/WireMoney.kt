/*
 * Holds an amountE5 Long and a currency code, marked for Moshi with @JsonClass.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WireMoney(val amountE5: Long, val currencyCode: String)

/*
 * Wraps the BillItem list returned under a single required results key.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillerSearchResponse(
    val results: List<BillItem>
)

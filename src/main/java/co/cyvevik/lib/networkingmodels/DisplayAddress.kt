/*
 * Holds an address for display: two required lines and an optional third that defaults to null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisplayAddress(
    val line1: String,
    val line2: String,
    val line3: String? = null
)

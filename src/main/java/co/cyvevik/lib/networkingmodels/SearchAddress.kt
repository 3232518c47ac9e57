/*
 * Holds one address search result, serialized by a generated Moshi adapter.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchAddress(
    val placeId: String,
    val description: String,
    val mainText: String,
    val secondaryText: String,
)

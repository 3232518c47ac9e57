/*
 * Response body carrying one required, non-null id string.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateIdentityResponse(
    val id: String,
)

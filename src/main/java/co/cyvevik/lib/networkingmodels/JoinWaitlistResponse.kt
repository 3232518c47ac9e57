/*
 * Response body holding one required confirmation string.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JoinWaitlistResponse(
    val confirmation: String
)

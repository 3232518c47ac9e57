/*
 * Carries the old and new PIN strings; both are required.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PutPinRequest(
    val oldPin: String,
    val newPin: String
)

/*
 * Holds a PIN hash and an optional confirmation message that defaults to null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PutPinResponse(
    val pinHash: String,
    val confirmationMessage: String? = null
)

/*
 * Request body pairing a PhoneNumber with a required code string.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmVerificationCodeRequest(
    val phoneNumber: PhoneNumber,
    val code: String
)

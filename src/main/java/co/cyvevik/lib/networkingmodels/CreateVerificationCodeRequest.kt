/*
 * Request body with a required phone number and an optional SMS-only flag.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateVerificationCodeRequest(
    val phoneNumber: PhoneNumber,
    val smsOnly: Boolean? = null,
)

/*
 * Holds the signup result: token, auth action and optional user UUID.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignupResponse(
    val token: String,
    val authAction: AuthAction,
    val userUuid: String?
)

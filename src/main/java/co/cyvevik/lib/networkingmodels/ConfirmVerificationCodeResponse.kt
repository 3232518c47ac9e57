/*
 * Response with a required token string and AuthAction, parsed by a generated Moshi adapter.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmVerificationCodeResponse(val token: String, val authAction: AuthAction)

/*
 * Recovery result pairing a required token with a required AuthAction.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecoverySuccessResponse(
  val token: String,
  val authAction: AuthAction
)

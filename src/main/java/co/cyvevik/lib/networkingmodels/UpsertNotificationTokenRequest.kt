/*
 * Carries one required token string.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpsertNotificationTokenRequest(
  val token: String
)

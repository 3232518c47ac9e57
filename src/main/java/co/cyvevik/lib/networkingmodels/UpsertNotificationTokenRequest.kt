package co.cyvevik.lib.networkingmodels

import m.n.a.JsonClass

@JsonClass(generateAdapter = true)
data class UpsertNotificationTokenRequest(
  val token: String
)

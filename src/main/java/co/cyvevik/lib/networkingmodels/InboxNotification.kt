/*
 * Holds one inbox entry; only uuid and title must be present, and both actions default to null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InboxNotification(
  val uuid: String,
  val title: String,
  val description: String?,
  val action: Action? = null,
  val secondaryAction: Action? = null,
)

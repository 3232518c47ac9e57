/*
 * Holds an optional image URL, two hex colour strings and a required label.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Thumbnail(
  val imageUrl: String?,
  val foregroundColorHex: String,
  val backgroundColorHex: String,
  val label: String
)

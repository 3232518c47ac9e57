/*
 * Two required text fields, title and subtitle, for a badge.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdjustmentBadge(
  val title: String,
  val subtitle: String
)

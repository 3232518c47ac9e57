/*
 * Holds an optional image quality value, parsed from JSON by a generated Moshi adapter.
 */
package co.cyvevik.lib.experimentation.configs

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageCompressionConfig(
  val quality: Int?
)

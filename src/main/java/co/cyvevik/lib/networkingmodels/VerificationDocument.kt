/*
 * Describes one document file by name, with type, country, region and page optional and null by
 * default.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VerificationDocument(
  public val filename: String,
  public val type: String? = null,
  public val country: String? = null,
  public val region: String? = null,
  public val page: String? = null,
)

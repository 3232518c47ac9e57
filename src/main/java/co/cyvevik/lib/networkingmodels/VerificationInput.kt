/*
 * Pairs an input type and an optional group with its VerificationDocument payload.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VerificationInput(
  public val inputType: String,
  public val group: Int? = null,
  public val `data`: VerificationDocument,
)

/*
 * Names an account id type together with an optional mask string.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Input(
  val type: AccountIdType,
  val mask: String?,
)

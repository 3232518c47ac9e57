/*
 * Response holding one required nonce string.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttestationNonceResponse(
  val nonce: String
)

/*
 * Request body carrying an optional JWS result, error status and error message, each defaulting to
 * null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttestationVerifyRequest(
  val jwsResult: String? = null,
  val errorStatus: Int? = null,
  val errorMessage: String? = null
)

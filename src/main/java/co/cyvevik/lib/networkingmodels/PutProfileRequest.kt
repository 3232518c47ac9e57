/*
 * Request body holding an optional email, serialized through PutProfileRequestJsonAdapter.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PutProfileRequest(
  val email: String?
)

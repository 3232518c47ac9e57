/*
 * Error payload extending ApiError with message and status, plus deviceCompromised and
 * errorResolution, every field defaulting to null.
 */
package co.cyvevik.lib.networkingmodels

import app.core.network.errors.ApiError
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AttestationErrorDetails (
  override val message: String? = null,
  override val status: Int? = null,
  val deviceCompromised: Boolean? = null,
  val errorResolution: String? = null
) : ApiError(message, status)

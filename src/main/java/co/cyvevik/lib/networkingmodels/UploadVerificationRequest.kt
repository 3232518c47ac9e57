/*
 * Wraps a required list of VerificationInput values for one request.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadVerificationRequest(
  val inputs: List<VerificationInput>
)

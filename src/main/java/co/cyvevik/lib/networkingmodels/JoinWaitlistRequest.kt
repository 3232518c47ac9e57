/*
 * Carries names for a waitlist entry; maternalLastName may be null, and address and deviceLocation
 * default to null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JoinWaitlistRequest(
  val firstName: String,
  val paternalLastName: String,
  val maternalLastName: String?,
  val address: Address? = null,
  val deviceLocation: GeoLocation? = null
)

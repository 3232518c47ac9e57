/*
 * Location with a required country code; the place id and both country-specific parts default to
 * null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Address(
  val countryIso2: String,
  val placeId: String? = null,
  val addressMX: MexicoAddress? = null,
  val addressUS: UnitedStatesAddress? = null
)

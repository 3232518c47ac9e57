/*
 * Holds six address parts as strings, any of which may be null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnitedStatesAddress(
  val buildingNumber: String?,
  val street: String?,
  val apartment: String?,
  val city: String?,
  val state: String?,
  val zip: String?
)

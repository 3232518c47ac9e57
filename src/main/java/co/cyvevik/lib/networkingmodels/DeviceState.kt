/*
 * Describes device conditions sent as JSON; every property is nullable and defaults to null, so
 * any subset may be present.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceState(
    val apps: String? = null,
    val location: GeoLocation? = null,
    val rooted: Boolean? = null,
    val locationMocked: Boolean? = null,
    val carrier: String? = null
)

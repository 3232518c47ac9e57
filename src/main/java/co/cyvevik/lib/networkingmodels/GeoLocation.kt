package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

/**
 * This class is a Kotlin Data Class
 *
 * @property latitude Latitude
 * @property longitude Longitude
 * @property altitude Altitude, if known
 */
@JsonClass(generateAdapter = true)
data class GeoLocation(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double? = null,
)

/*
 * Holds signup request data for Moshi. deviceState and birthCountryIso default to null, and every
 * other field must be given.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignupRequest(
    val pin: String,
    val email: String,
    val occupation: Occupation,
    val deviceState: DeviceState? = null,
    val curp: String,
    val birthCountryIso: String? = null,
    val address: Address)

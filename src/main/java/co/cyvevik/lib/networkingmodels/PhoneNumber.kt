/*
 * Holds a phone number and a country code, either of which may be null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneNumber(
    val number: String?,
    val countryIso2: String?
)

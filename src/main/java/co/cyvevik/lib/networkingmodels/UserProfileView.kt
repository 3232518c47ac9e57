/*
 * Models a user profile for Moshi JSON; the three nullable fields default to null when absent.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfileView(
    val displayName: String,
    val phoneNumber: String,
    val email: String? = null,
    val displayAddress: DisplayAddress? = null,
    val address: Address? = null,
    val emailVerified: Boolean
)

/*
 * Holds a user's uuid and an optional admin flag.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BootstrapUserView(
    val uuid: String,
    val admin: Boolean?
)

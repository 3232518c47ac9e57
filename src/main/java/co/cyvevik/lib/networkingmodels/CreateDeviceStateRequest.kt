/*
 * Request body that wraps a single DeviceState.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateDeviceStateRequest(
    val state : DeviceState
)

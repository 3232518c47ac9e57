/*
 * Request body holding one optional flowId string, which may be null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateIdentityRequest(
    val flowId: String?,
)

/*
 * Inbox reply model whose notification list may be null or absent.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetInboxResponse(
    val notifications: List<InboxNotification>?,
)

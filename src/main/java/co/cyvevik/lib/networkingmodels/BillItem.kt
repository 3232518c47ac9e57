/*
 * Bill entry with required identifier, title and thumbnail and optional subtitle.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillItem(
    val identifier: String,
    val title: String,
    val subtitle: String?,
    val thumbnail: Thumbnail,
)

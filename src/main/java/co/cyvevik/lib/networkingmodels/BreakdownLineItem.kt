/*
 * A labelled display value, both parts required strings.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BreakdownLineItem(
    val label: String,
    val value: String
)

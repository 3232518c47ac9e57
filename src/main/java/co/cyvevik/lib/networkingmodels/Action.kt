/*
 * Pairs an action type and label with an optional payload that defaults to null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Action(
    val type: ActionType,
    val label: String,
    val payload: String? = null
)

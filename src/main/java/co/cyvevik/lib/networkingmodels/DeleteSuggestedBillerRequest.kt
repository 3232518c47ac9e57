/*
 * Carries the single id sent as JSON to delete a suggested biller.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteSuggestedBillerRequest(
    val id: String
)

/*
 * Required reference string, with an optional label and action that default to null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoanConfirmationReference(
    val label: String? = null,
    val reference: String,
    val action: Action? = null
)

/*
 * Holds identity fields Moshi reads from a CURP validation response; only maternalLastName may be
 * missing or null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidateCurpResponse(
    val curp: String,
    val firstName: String,
    val paternalLastName: String,
    val maternalLastName: String? = null,
    val isInternationalBirthEntity: Boolean,
    val dateOfBirth: String,
    val birthEntity: String,
    val sex: String
)

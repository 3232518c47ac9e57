package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

/**
 * maternalLastName is the only field that may be missing or null in the JSON.
 */
@JsonClass(generateAdapter = true)
data class ValidateCurpResponse(
    val curp: String,
    val firstName: String,
    val paternalLastName: String,
    val maternalLastName: String? = null,
    val isInternationalBirthEntity: Boolean,
    val dateOfBirth: String,
    val birthEntity: String,
    val sex: String,
)

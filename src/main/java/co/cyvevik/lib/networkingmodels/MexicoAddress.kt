package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

/**
 * Every field is optional: an absent key or a JSON null leaves it null, so callers must handle
 * partial addresses.
 */
@JsonClass(generateAdapter = true)
public data class MexicoAddress(
    /** Número exterior de la calle */
    val buildingNumber: String?,
    /** Nombre de la calle */
    val street: String?,
    /** Número interior de la calle */
    val interiorNumber: String?,
    /**  Ciudad */
    val city: String?,
    /** Nombre completo del estado o entidad */
    val state: String?,
    /** Nombre de la delegación o municipio */
    val delegation: String?,
    /** nombre de la colonia */
    val colony: String?,
    /** código postal */
    val postalCode: String?,
)

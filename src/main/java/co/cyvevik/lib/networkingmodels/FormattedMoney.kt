package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

/**
 * This class is a Kotlin Data Class
 *
 * @property displayValue the formatted display value
 * @property greaterThanZero whether or not amount is greater than zero
 */
@JsonClass(generateAdapter = true)
data class FormattedMoney(
    val displayValue: String,
    val greaterThanZero: Boolean
)

/*
 * Holds limit, utilization and available amounts with a usage percentage; Moshi requires every
 * field.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UtilizationSummary(
    val limit: FormattedMoney,
    val utilization: FormattedMoney,
    val available: FormattedMoney,
    val usagePercentage: Double
)

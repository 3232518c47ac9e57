/*
 * Holds a selectable money amount with its display form and disabled flag.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectableAmount(
    val display: FormattedMoney,
    val amount: WireMoney,
    val isDisabled: Boolean? = false
)

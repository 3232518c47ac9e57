/*
 * Past-payments header made of label/value pairs; all six properties are required and non-null in
 * JSON.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PastPaymentsHeader(
    val dateLabel: String,
    val dateValue: String,
    val amountLabel: String,
    val amountValue: FormattedMoney,
    val claveLabel: String,
    val claveValue: String,
)

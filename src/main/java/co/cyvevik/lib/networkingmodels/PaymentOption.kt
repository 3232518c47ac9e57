/*
 * A payment choice with identifier, texts and type; only summary is optional, defaulting to null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PaymentOption(
    val uuid: String,
    val title: String,
    val subtitle: String,
    val summary: String? = null,
    val paymentType: PaymentType,
)

/*
 * Payment kinds, read and written by Moshi under their constant names.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
public enum class PaymentType {
    PAY_NOW,
    BNPL,
}

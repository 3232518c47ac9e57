/*
 * Loan payment row; subtitle and badge are the only optional fields, defaulting to null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoanPaymentRowItem(
        val key: String,
        val title: String,
        val subtitle: String? = null,
        val amount: FormattedMoney,
        val badge: AdjustmentBadge? = null
)

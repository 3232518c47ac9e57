/*
 * Loan notice with two actions, an amount and a date, which Moshi converts through
 * LoanNoticeJsonAdapter.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoanNotice(
        val title: String,
        val subtitle: String,
        val action: Action,
        val secondaryAction: Action,
        val amountValue: FormattedMoney,
        val dateValue: String
)

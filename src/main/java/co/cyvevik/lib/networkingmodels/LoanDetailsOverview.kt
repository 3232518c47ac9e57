/*
 * Loan summary with a title, a date string, labelled FormattedMoney values for amount, balance,
 * fee and tax, and a Double repaymentPercentage; every field is required.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoanDetailsOverview(
    val title: String,
    val dateValue: String,
    val amountLabel: String,
    val amountValue: FormattedMoney,
    val balanceLabel: String,
    val balanceValue: FormattedMoney,
    val feeLabel: String,
    val feeValue: FormattedMoney,
    val taxLabel: String,
    val taxValue: FormattedMoney,
    val repaymentPercentage: Double
)

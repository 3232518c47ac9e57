/*
 * Holds the overview header's six fields, none nullable and none with a default.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoanPaymentsOverviewHeader(
  val title: String,
  val dateLabel: String,
  val dateValue: String,
  val amountLabel: String,
  val amountValue: FormattedMoney,
  val action: Action,
)

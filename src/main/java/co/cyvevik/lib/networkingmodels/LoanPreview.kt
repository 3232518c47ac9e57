/*
 * Holds a loan preview: labelled breakdown and schedule lists of line items, notes and a
 * view-contract action.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoanPreview(
  val loanUuid: String,
  val breakdownLabel: String,
  val breakdown: List<BreakdownLineItem>,
  val scheduleLabel: String,
  val schedule: List<BreakdownLineItem>,
  val notes: List<String>,
  val viewContractAction: Action,
)

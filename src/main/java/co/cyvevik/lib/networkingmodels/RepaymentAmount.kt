/*
 * Selectable amount together with its list of repayment options.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RepaymentAmount(
  val amount: SelectableAmount,
  val repaymentOptions: List<RepaymentOption>
)

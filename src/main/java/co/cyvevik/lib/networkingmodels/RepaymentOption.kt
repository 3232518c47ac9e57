/*
 * Repayment choice with required uuid, title and subtitle strings.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RepaymentOption(
  val uuid: String,
  val title: String,
  val subtitle: String
)

/*
 * Holds the SPEI repayment target: clabe, bank and account name.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpeiRepaymentDetails(val clabe: String, val bank: String, val accountName: String)

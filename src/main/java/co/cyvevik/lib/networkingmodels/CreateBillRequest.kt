/*
 * Holds four values; @JsonClass makes Moshi use CreateBillRequestJsonAdapter, found by its name.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateBillRequest(
    val uuid: String,
    val productUuid: String,
    val accountId: String,
    val inputType: AccountIdType
)

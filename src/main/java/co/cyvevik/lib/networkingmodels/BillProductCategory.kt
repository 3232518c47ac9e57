/*
 * Bill category linking an icon and name to its products by uuid.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillProductCategory(
    val uuid: String,
    val iconUuid: String,
    val name: String,
    val productUuids: List<String>
)

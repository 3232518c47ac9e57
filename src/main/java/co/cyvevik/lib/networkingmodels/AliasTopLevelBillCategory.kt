/*
 * A TopLevelBillCategory whose service type is fixed to CATEGORY_ALIAS, carrying its own uuid and
 * a categoryUuid.
 */
package co.cyvevik.lib.networkingmodels

import app.bills.data.model.TopLevelBillCategory
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliasTopLevelBillCategory(
    val categoryUuid: String,
    override val uuid: String
) : TopLevelBillCategory(
    serviceType = TopLevelBillServiceType.CATEGORY_ALIAS,
    uuid = uuid
)

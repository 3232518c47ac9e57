package co.cyvevik.lib.networkingmodels

import app.billing.core.model.TopLevelBillService
import m.n.a.JsonClass

/**
 * serviceType is always CATEGORY_ALIAS; uuid is also handed to the supertype.
 */
@JsonClass(generateAdapter = true)
data class AliasTopLevelBillCategory(
    val categoryUuid: String,
    override val uuid: String
) : TopLevelBillService(
    serviceType = TopLevelBillServiceType.CATEGORY_ALIAS,
    uuid = uuid
)

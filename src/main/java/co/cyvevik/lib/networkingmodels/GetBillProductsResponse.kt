/*
 * Holds bill catalogue data: top-level categories, plus categories, products and icons keyed by
 * string. Moshi reads it from JSON.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass
import app.bills.data.model.TopLevelBillCategory

@JsonClass(generateAdapter = true)
data class GetBillProductsResponse(val topLevelCategories: List<TopLevelBillCategory>,
    val categories: Map<String, BillProductCategory>, val products: Map<String, BillProduct>,
    val icons: Map<String, Thumbnail>)

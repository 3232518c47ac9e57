package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass
import feature.app.bill.model.TopLevelBillItem

/**
 * uuid is handed to TopLevelBillItem and is also what getItemUuid returns.
 */
@JsonClass(generateAdapter = true)
data class MenuTopLevelBillCategory(
    val iconUuid: String,
    val name: String,
    val productCategoryUuids: List<String>,
    val uuid: String
) : TopLevelBillItem(TopLevelBillServiceType.MENU, uuid) {
  override fun getItemUuid(): String {
    return uuid
  }
}

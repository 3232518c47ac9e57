package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass
import app.bills.data.model.TopLevelBillCategory

/**
 * uuid is handed to TopLevelBillCategory and is also what getItemUuid returns.
 */
@JsonClass(generateAdapter = true)
data class MenuTopLevelBillCategory(
    val iconUuid: String,
    val name: String,
    val productCategoryUuids: List<String>,
    override val uuid: String
) : TopLevelBillCategory(TopLevelBillServiceType.MENU, uuid) {
  override fun getItemUuid(): String {
    return uuid
  }
}

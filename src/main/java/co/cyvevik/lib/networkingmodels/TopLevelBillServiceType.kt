/*
 * Two constants that Moshi's standard enum handling matches by constant name.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TopLevelBillServiceType {
  CATEGORY_ALIAS,
  MENU,
}

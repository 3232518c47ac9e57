/*
 * Recovery flow kinds, read and written by Moshi's standard enum-name handling.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class RecoveryFlowType {
  EMAIL,
  SUPPORT
}

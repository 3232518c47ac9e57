/*
 * Names three kinds of account identifier; Moshi reads them by constant name, without a generated
 * adapter.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AccountIdType {
    PHONE_NUMBER,
    ACCOUNT_NUMBER,
    BAR_CODE
}

/*
 * Five auth action constants; Moshi handles them without a generated adapter.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AuthAction {
    SIGNUP,
    LOGIN,
    RESET_PIN,
    API,
    ACCOUNT_RECOVERY
}

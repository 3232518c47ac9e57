/*
 * Names the kinds of Action; with no generated adapter, Moshi matches each JSON string to a
 * constant by its name.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
public enum class ActionType {
    ACCOUNT,
    HOME,
    OPEN_URL,
    RATE_APP,
    RATE_APP_DECLINE,
    REPAY_LOAN,
    REPAYMENT,
    UNKNOWN,
    VERIFY_IDENTITY,
    WHATSAPP_SUPPORT,
    GO_TO_REPAYMENT,
}

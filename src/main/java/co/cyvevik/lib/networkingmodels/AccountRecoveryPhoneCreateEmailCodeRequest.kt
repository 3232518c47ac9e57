/*
 * Request body holding one non-null phone number, serialized through a generated Moshi adapter.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountRecoveryPhoneCreateEmailCodeRequest(
        val phoneNumber: PhoneNumber
)

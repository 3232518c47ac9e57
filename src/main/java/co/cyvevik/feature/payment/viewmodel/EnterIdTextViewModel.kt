package co.cyvevik.feature.payment.viewmodel

import androidx.annotation.StringRes
import co.cyvevik.lib.networkingmodels.AccountIdType

/** The account-id step: the typed input and the barcode input a product takes (null: none). */
data class EnterIdTextViewModel(
    val accountId: EnterIdTextInfo?,
    val barcode: EnterIdTextInfo?,
    @StringRes val textResId: Int
)

/** One way of giving the account id: its kind (the keyboard follows it) and its mask, if any. */
data class EnterIdTextInfo(val inputFormat: AccountIdType, val inputPattern: String?)

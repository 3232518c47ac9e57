/*
 * Implements Parcelable by hand. writeToParcel writes the input count, then each input's
 * AccountIdType name and mask; CREATOR reads the same sequence back and rebuilds the type with
 * valueOf. With two inputs, for example, the parcel holds 2, type, mask, type, mask. Reads must
 * mirror writes exactly, and an unknown type name makes valueOf throw while reading.
 */
package app.core.payment.model.account

import android.os.Parcel
import android.os.Parcelable
import co.cyvevik.lib.networkingmodels.AccountIdType
import co.cyvevik.lib.networkingmodels.Input

/**
 * How a bill product takes the account id: its supported inputs (type and mask). Written inline
 * into BillProductViewModel's parcel, so it is read back through [CREATOR].
 */
data class AccountIdViewModel(val supportedInputs: List<Input>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(supportedInputs.size)
        supportedInputs.forEach { input ->
            dest.writeString(input.type.name)
            dest.writeString(input.mask)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountIdViewModel> {
            override fun createFromParcel(source: Parcel) = AccountIdViewModel(
                List(source.readInt()) { Input(AccountIdType.valueOf(source.readString()!!), source.readString()) }
            )

            override fun newArray(size: Int): Array<AccountIdViewModel?> = arrayOfNulls(size)
        }
    }
}

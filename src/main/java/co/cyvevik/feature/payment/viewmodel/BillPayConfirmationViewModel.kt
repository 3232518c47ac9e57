/*
 * Carries the result shown after a bill payment, with an optional follow-up action, and makes it
 * Parcelable. writeToParcel and the nested creator share one field order. The nullable enum
 * actionType is written as an int presence flag, plus its constant name when set, so the reader
 * knows whether a name string follows.
 */
package co.cyvevik.feature.payment.viewmodel

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import co.cyvevik.lib.networkingmodels.ActionType

@Keep
data class BillPayConfirmationViewModel(val message: String?,
                                        val confirmationReference: String? = null,
                                        val actionLabel: String? = null,
                                        val actionType: ActionType? = null,
                                        val actionPayload: String? = null
) : Parcelable {

    class BillPayConfirmationCreator : Parcelable.Creator<BillPayConfirmationViewModel> {
        override fun createFromParcel(source: Parcel) = BillPayConfirmationViewModel(
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() != 0) ActionType.valueOf(source.readString()!!) else null,
            source.readString()
        )

        override fun newArray(size: Int): Array<BillPayConfirmationViewModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BillPayConfirmationViewModel> = BillPayConfirmationCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeString(confirmationReference)
        dest.writeString(actionLabel)
        // Presence flag, followed by the enum constant name when set
        if(actionType != null) {
            dest.writeInt(1)
            dest.writeString(actionType.name)
        } else {
            dest.writeInt(0)
        }
        // Written after the flag block, so the reader's last readString picks it up whether or not
        // a name was written.
        dest.writeString(actionPayload)
    }
}

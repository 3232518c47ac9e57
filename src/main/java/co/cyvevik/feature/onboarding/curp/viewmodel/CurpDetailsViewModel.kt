/*
 * Carries the identity fields shown on the confirmation screen and is Parcelable by hand, so it
 * can go into a Bundle. writeToParcel and createFromParcel must handle the same eight values in
 * the same order, or every later read shifts.
 */
package co.cyvevik.feature.onboarding.curp.viewmodel

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CurpDetailsViewModel(
    val curp: String,
    val firstName: String,
    val paternalLastName: String,
    val maternalLastName: String? = null,
    val dateOfBirth: String,
    val sex: String,
    val birthEntity: String?,
    val isInternationalBirthEntity: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(curp)
        parcel.writeString(firstName)
        parcel.writeString(paternalLastName)
        parcel.writeString(maternalLastName)
        parcel.writeString(dateOfBirth)
        parcel.writeString(sex)
        parcel.writeString(birthEntity)
        // Stored as 1 or 0, because the read side turns any nonzero Int into true.
        parcel.writeInt(if (isInternationalBirthEntity) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CurpDetailsViewModel> {
        /**
         * Five reads use !!, so a null at one of them throws NullPointerException, while the
         * fourth and seventh values may stay null.
         */
        override fun createFromParcel(parcel: Parcel): CurpDetailsViewModel {
            return CurpDetailsViewModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CurpDetailsViewModel?> {
            return arrayOfNulls(size)
        }
    }
}

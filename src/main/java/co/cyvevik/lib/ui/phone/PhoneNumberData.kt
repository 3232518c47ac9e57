/*
 * Holds a phone number and a region code and carries them through a Parcel by hand: writeToParcel
 * writes number then region, ParcelCreator reads them back in that same order, and CREATOR exposes
 * the creator as the static field Android reads.
 */
package co.cyvevik.lib.ui.phone

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PhoneNumberData(val number: String?, val countryIso2: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(countryIso2)
    }

    class ParcelCreator : Parcelable.Creator<PhoneNumberData> {
        override fun createFromParcel(parcel: Parcel): PhoneNumberData {
            return PhoneNumberData(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PhoneNumberData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumberData> = ParcelCreator()
    }
}

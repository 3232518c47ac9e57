/*
 * Carries the values collected during signup and moves them between screens as a Parcelable,
 * written and read by hand field by field. A Parcel holds no field names, so writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order and with the same encoding.
 * Adding, removing or moving a field means changing both in step, or every later field reads back
 * wrong.
 */
package co.cyvevik.feature.onboarding.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import co.cyvevik.lib.address.data.AddressData

/**
 * Every property has a default, so a screen can build an instance with only the fields known so
 * far.
 */
@Keep
data class SignupData(
    val firstName: String? = null,
    val paternalLastName: String? = null,
    val maternalLastName: String? = null,
    val pin: String? = null,
    val email: String? = null,
    val occupation: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val homeAddress: AddressData? = null,
    val altitude: Double? = null,
    val isLocationMocked: Boolean = false,
    val curp: String? = null,
    val birthCountryIso: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(firstName)
        parcel.writeString(paternalLastName)
        parcel.writeString(maternalLastName)
        parcel.writeString(pin)
        parcel.writeString(email)
        parcel.writeString(occupation)
        // Each nullable Double is written as a flag int, 1 for present and 0 for absent, followed
        // by the value only when present. For example, latitude 19.4 writes 1 then 19.4, while
        // null writes just 0. createFromParcel reads the double only after a non-zero flag.
        if (latitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        } else {
            parcel.writeInt(0)
        }
        if (longitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        } else {
            parcel.writeInt(0)
        }
        // The address goes in as a nested Parcelable and is read back with this class's class
        // loader. A null address is written and read back as null.
        parcel.writeParcelable(homeAddress, flags)
        if (altitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(altitude)
        } else {
            parcel.writeInt(0)
        }
        // The Boolean is stored as 1 or 0, and on reading any non-zero value becomes true.
        parcel.writeInt(if (isLocationMocked) 1 else 0)
        parcel.writeString(curp)
        parcel.writeString(birthCountryIso)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<SignupData> {
                override fun createFromParcel(parcel: Parcel): SignupData =
                    SignupData(
                        firstName = parcel.readString(),
                        paternalLastName = parcel.readString(),
                        maternalLastName = parcel.readString(),
                        pin = parcel.readString(),
                        email = parcel.readString(),
                        occupation = parcel.readString(),
                        latitude = if (parcel.readInt() != 0) parcel.readDouble() else null,
                        longitude = if (parcel.readInt() != 0) parcel.readDouble() else null,
                        homeAddress = parcel.readParcelable(SignupData::class.java.classLoader),
                        altitude = if (parcel.readInt() != 0) parcel.readDouble() else null,
                        isLocationMocked = parcel.readInt() != 0,
                        curp = parcel.readString(),
                        birthCountryIso = parcel.readString(),
                    )

                // Returns an array of the requested size with every slot null.
                override fun newArray(size: Int): Array<SignupData?> = arrayOfNulls(size)
            }
    }
}

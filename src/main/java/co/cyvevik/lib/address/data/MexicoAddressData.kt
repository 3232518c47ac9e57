/*
 * Holds a Mexican address, with the country set to MX by default, and passes it between components
 * as a Parcelable. hasAllRequiredFields checks six fields. writeToParcel and CREATOR must keep the
 * same eleven-field order.
 */
package co.cyvevik.lib.address.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class MexicoAddressData(
	override val countryIso2: String = "MX",
	override val placeId: String? = null,
	val buildingNumber: String? = null,
	val street: String? = null,
	val interiorNumber: String? = null,
	val city: String? = null,
	val delegation: String? = null,
	val state: String? = null,
	val colony: String? = null,
	val postalCode: String? = null,
	val details: String? = null
) : AddressData(countryIso2, placeId) {

	/**
	 * isNullOrEmpty treats an empty field the same as a missing one, so either makes the result
	 * false. interiorNumber, delegation, details and placeId are not checked.
	 */
	override fun hasAllRequiredFields(): Boolean {
		return !buildingNumber.isNullOrEmpty() &&
						!street.isNullOrEmpty() &&
						!state.isNullOrEmpty() &&
						!city.isNullOrEmpty() &&
						!colony.isNullOrEmpty() &&
						!postalCode.isNullOrEmpty()
	}

	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeString(countryIso2)
			writeString(placeId)
			writeString(buildingNumber)
			writeString(street)
			writeString(interiorNumber)
			writeString(city)
			writeString(delegation)
			writeString(state)
			writeString(colony)
			writeString(postalCode)
			writeString(details)
		}
	}

	companion object CREATOR : Parcelable.Creator<MexicoAddressData> {

		override fun createFromParcel(parcel: Parcel): MexicoAddressData {
			return with(parcel) {
				MexicoAddressData(
					readString()!!,
					readString(),
					readString(),
					readString(),
					readString(),
					readString(),
					readString(),
					readString(),
					readString(),
					readString(),
					readString()
				)
			}
		}

		override fun newArray(size: Int): Array<MexicoAddressData?> = arrayOfNulls(size)
	}
}

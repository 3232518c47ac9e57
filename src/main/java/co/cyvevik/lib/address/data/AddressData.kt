/*
 * Base for country-specific parcelable addresses, each deciding when its required fields are
 * complete.
 */
package co.cyvevik.lib.address.data

import android.os.Parcelable

import androidx.annotation.Keep

@Keep
sealed class AddressData(
	open val countryIso2: String?,
	open val placeId: String?
) : Parcelable {

	abstract fun hasAllRequiredFields(): Boolean
}

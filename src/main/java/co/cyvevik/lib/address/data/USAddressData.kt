/*
 * Parcelable US address that passes its country code and place id to AddressData and keeps
 * nullable street-level parts.
 */
package co.cyvevik.lib.address.data

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class USAddressData(
    override val countryIso2: String,
    override val placeId: String?,
    val buildingNumber: String?,
    val street: String?,
    val apartment: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
) : AddressData(countryIso2, placeId) {
    
    /**
     * Reports complete even when every part is null.
     */
    override fun hasAllRequiredFields(): Boolean {
        return true
    }
}

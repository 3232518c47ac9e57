/*
 * Converts between the address form's data and the backend Address, where only the nested object
 * for the address's country is set; toAddress's when has no else, so every AddressData kind needs
 * a branch.
 */
package co.cyvevik.lib.address.data

import co.cyvevik.lib.networkingmodels.Address
import co.cyvevik.lib.networkingmodels.MexicoAddress
import co.cyvevik.lib.networkingmodels.UnitedStatesAddress

/** The address as the backend takes it (a Mexican address's details stay in the app). */
fun AddressData.toAddress(): Address = when (this) {
    is MexicoAddressData -> Address(
        countryIso2, placeId,
        addressMX = MexicoAddress(buildingNumber, street, interiorNumber, city, state, delegation, colony, postalCode)
    )
    is USAddressData -> Address(
        countryIso2, placeId,
        addressUS = UnitedStatesAddress(buildingNumber, street, apartment, city, state, zip)
    )
}

/** The form data of a backend address, or null when it is neither Mexican nor from the US. */
fun Address.toAddressData(): AddressData? = addressMX?.let {
    // The Mexican object is checked first, so an address carrying both nested objects comes back
    // as Mexican data; unlike the US branch, countryIso2 is not passed here.
    MexicoAddressData(
        placeId = placeId, buildingNumber = it.buildingNumber, street = it.street, interiorNumber = it.interiorNumber,
        city = it.city, delegation = it.delegation, state = it.state, colony = it.colony, postalCode = it.postalCode
    )
} ?: addressUS?.let { USAddressData(countryIso2, placeId, it.buildingNumber, it.street, it.apartment, it.city, it.state, it.zip) }

/*
 * A United States address form with six inputs, the zip numeric. Like the Mexican form, it keeps
 * the address last set so that it can return that address's country and place id with the typed
 * fields.
 */
package app.modules.lib.address.view

import android.content.Context
import android.text.InputType
import co.cyvevik.lib.address.data.AddressData
import co.cyvevik.lib.address.data.USAddressData
import co.cyvevik.nelo.R

/**
 * The form of an address in the United States.
 */
class USAddressView(context: Context) : AddressFormView(context) {

    /**
     * Until an address is set, the data read back has country "US" and no place id.
     */
    private var data = EMPTY
    private val street = input(R.string.address_street)
    private val buildingNumber = input(R.string.address_building_number)
    private val apartment = input(R.string.address_apartment)
    private val city = input(R.string.address_city)
    private val state = input(R.string.address_state)
    private val zip = input(R.string.address_zip, InputType.TYPE_CLASS_NUMBER)

    override fun getFieldsAsData(): AddressData = USAddressData(
        data.countryIso2, data.placeId, buildingNumber.value, street.value, apartment.value, city.value, state.value, zip.value
    )

    override fun setFields(addressData: AddressData) {
        val address = addressData as USAddressData
        data = address
        street.setText(address.street)
        buildingNumber.setText(address.buildingNumber)
        apartment.setText(address.apartment)
        city.setText(address.city)
        state.setText(address.state)
        zip.setText(address.zip)
    }

    /**
     * Clears every field and the place id but keeps the current country. After a US address with a
     * place id is set, reset leaves only its country.
     */
    override fun reset() = setFields(USAddressData(data.countryIso2, null, null, null, null, null, null, null))

    private companion object {
        val EMPTY = USAddressData("US", null, null, null, null, null, null, null)
    }
}

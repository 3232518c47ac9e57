/*
 * A Mexican address form with nine inputs, the postal code numeric. setFields keeps the whole
 * address it is given, so reading back returns that address's country and place id along with the
 * typed fields.
 */
package app.modules.lib.address.view

import android.content.Context
import android.text.InputType
import co.cyvevik.lib.address.data.AddressData
import co.cyvevik.lib.address.data.MexicoAddressData
import co.cyvevik.nelo.R

/**
 * The form of a Mexican address.
 */
class MexicoAddressView(context: Context) : AddressFormView(context) {

    /**
     * Holds the address last set; its country and place id cannot be edited here.
     */
    private var data = MexicoAddressData()
    private val street = input(R.string.address_street)
    private val buildingNumber = input(R.string.address_building_number)
    private val interiorNumber = input(R.string.address_interior_number)
    private val colony = input(R.string.address_colony)
    private val postalCode = input(R.string.address_postal_code, InputType.TYPE_CLASS_NUMBER)
    private val delegation = input(R.string.address_delegation)
    private val city = input(R.string.address_city)
    private val state = input(R.string.address_state)
    private val details = input(R.string.address_details)

    fun setDetailsEnabled(enabled: Boolean) {
        details.isEnabled = enabled
    }

    /**
     * These are positional arguments, so their order must match MexicoAddressData's parameters,
     * not the order of the inputs on screen.
     */
    override fun getFieldsAsData(): AddressData = MexicoAddressData(
        data.countryIso2, data.placeId, buildingNumber.value, street.value, interiorNumber.value, city.value,
        delegation.value, state.value, colony.value, postalCode.value, details.value
    )

    override fun setFields(addressData: AddressData) {
        // Any other AddressData type throws ClassCastException.
        val address = addressData as MexicoAddressData
        data = address
        street.setText(address.street)
        buildingNumber.setText(address.buildingNumber)
        interiorNumber.setText(address.interiorNumber)
        colony.setText(address.colony)
        postalCode.setText(address.postalCode)
        delegation.setText(address.delegation)
        city.setText(address.city)
        state.setText(address.state)
        details.setText(address.details)
    }

    /**
     * Resets through setFields, so the country and place id also take the values of an empty
     * MexicoAddressData.
     */
    override fun reset() = setFields(MexicoAddressData())
}

/*
 * View contract for the address form: it shows an address, emits each submitted one, and handles
 * keyboard and navigation for HomeAddressPresenter.
 */
package app.modules.feature.onboarding.address

import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.lib.address.data.AddressData
import io.reactivex.rxjava3.core.Observable

/** Sign-up step 6: the home address form. */
interface HomeAddressView {
    fun getAddressSubmits(): Observable<AddressData>
    fun backClicks(): Observable<Unit>
    fun showAddress(addressData: AddressData)
    fun resetAddress()
    fun hideKeyboard()
    fun navigateBack()
    fun navigateToPin(signupData: SignupData)
}

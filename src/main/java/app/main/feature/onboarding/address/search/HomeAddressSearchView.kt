/*
 * Contract for the address search screen: HomeAddressSearchPresenter subscribes to its click and
 * text streams once in onCreate and drives its keyboard, input state and results through the other
 * calls.
 */
package app.main.feature.onboarding.address.search

import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.lib.address.data.AddressData
import co.cyvevik.lib.address.viewmodel.AddressItemViewModel
import io.reactivex.rxjava3.core.Observable

/** Sign-up step 6: searching the home address. */
interface HomeAddressSearchView {
    fun backClicks(): Observable<Unit>
    fun emptyEvents(): Observable<Unit>
    fun hideKeyboard()
    fun navigateBack()
    fun searchTextChanges(): Observable<String>
    fun setInputEnabled(enabled: Boolean)
    fun clearInputFocus()
    fun itemClicks(): Observable<AddressItemViewModel>
    fun manualEntryClicks(): Observable<Unit>
    fun setSearchText(text: String?)
    fun setupViews()
    fun showBottomSheet(descriptionRes: Int?, description: String?)
    fun showErrorMessage()
    /**
     * The presenter passes true for every result list it shows, an empty one included.
     */
    fun showViewModels(viewModels: List<AddressItemViewModel>, isManualEntryVisible: Boolean)
    fun navigateToConfirm(data: AddressData, signupData: SignupData)
}

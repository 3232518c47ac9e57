/*
 * Shows the final onboarding step, where the user reviews a home address before continuing to PIN
 * setup. The presenter passes address data to showAddress, which builds a country-specific address
 * view, fills it in and places it in the container. Each Next click then yields the edited fields
 * as AddressData. The addressView field is assigned only in showAddress, so submits and
 * resetAddress depend on that call having come first.
 */
package co.cyvevik.feature.onboarding.address

import android.view.LayoutInflater
import android.os.Bundle
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.modules.core.navigation.navigateTo
import app.modules.feature.onboarding.address.HomeAddressPresenter
import app.modules.feature.onboarding.address.HomeAddressView
import app.modules.feature.onboarding.databinding.HomeAddressViewBinding
import app.modules.lib.address.view.AddressView
import app.modules.lib.address.view.MexicoAddressView
import app.modules.lib.address.view.USAddressView
import app.modules.lib.extensions.hideKeyboard
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.lib.address.data.AddressData
import co.cyvevik.lib.address.data.MexicoAddressData
import co.cyvevik.lib.address.data.USAddressData
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class HomeAddressFragment :
    BaseFragment<HomeAddressViewBinding>(),
    HomeAddressView {

    @Inject
    lateinit var presenter: HomeAddressPresenter

    override fun createPresenter(): ActivityPresenter = presenter

    override fun getAddressSubmits(): Observable<AddressData> =
        binding.homeAddressNext.clicks().map {
            // The current view is read at click time, so the emitted data reflects whatever the
            // user edited. A click before showAddress throws, because addressView is still
            // uninitialized.
            addressView.getFieldsAsData()
        }

    override fun backClicks(): Observable<Unit> = binding.homeAddressBack.clicks()

    override fun showAddress(addressData: AddressData) {
        // The step label is filled from the onboarding_step format, with 6 passed as both
        // arguments.
        binding.homeAddressStep.text = getString(R.string.onboarding_step, 6, 6)
        // Both address views are LinearLayouts implementing AddressView.
        val addressView = when (addressData) {
            is MexicoAddressData -> {
                // On the Mexico view, setDetailsEnabled is turned off before the fields are
                // filled.
                MexicoAddressView(requireContext()).apply {
                    setDetailsEnabled(false)
                }
            }
            is USAddressData -> USAddressView(requireContext())
            else -> throw IllegalArgumentException("Unsupported address type")
        }
        // The AddressData subclass picks the view, and any type other than the Mexico and US ones
        // throws IllegalArgumentException.
        addressView.setFields(addressData)
        this.addressView = addressView
        binding.homeAddressAddress.run {
            // The container is emptied first, so a repeated showAddress call replaces the old view
            // instead of stacking a second one.
            removeAllViews()
            addView(addressView)
        }
    }

    override fun resetAddress() {
        addressView.reset()
    }

    override fun hideKeyboard() {
        view.hideKeyboard()
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun navigateToPin(signupData: SignupData) {
        // SignupData travels as a navigation argument through the generated directions to the
        // set-PIN destination.
        findNavController().navigateTo(
            HomeAddressFragmentDirections.actionHomeAddressFragmentToSetPinFragment(signupData)
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): HomeAddressViewBinding {
        return HomeAddressViewBinding.inflate(inflater, container, false)
    }

    /**
     * This is set only by showAddress, and it is read by getAddressSubmits and resetAddress.
     */
    lateinit var addressView: AddressView
}

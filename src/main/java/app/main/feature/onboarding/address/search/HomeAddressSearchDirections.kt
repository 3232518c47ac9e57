/*
 * Navigation directions from the address search to the address form, carrying the found address
 * and the sign-up so far in a bundle.
 */
package app.main.feature.onboarding.address.search

import android.os.Bundle
import androidx.navigation.NavDirections
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.lib.address.data.AddressData
import co.cyvevik.nelo.R

/** To the address form, filled with [data]. */
class HomeAddressSearchDirections(private val data: AddressData, private val signupData: SignupData) : NavDirections {
    override fun getActionId(): Int = R.id.homeAddressFragment
    override fun getArguments(): Bundle = Bundle().apply {
        // These keys must match the argument names HomeAddressFragmentArgs reads.
        putParcelable("addressData", data)
        putParcelable("signupData", signupData)
    }
}

/*
 * Navigation directions from the country-of-birth step to the e-mail step, passing the updated
 * sign-up under the signupData key.
 */
package app.main.feature.onboarding.birthcountry

import android.os.Bundle
import androidx.navigation.NavDirections
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.nelo.R

/** To the e-mail step, with the country of birth. */
class BirthCountryEntryDirections(private val signupData: SignupData) : NavDirections {
    override fun getActionId(): Int = R.id.emailEntryFragment
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("signupData", signupData) }
}

/*
 * Two navigation directions out of CURP confirmation, one to the e-mail step and one to
 * country-of-birth entry, both carrying the sign-up so far.
 */
package app.modules.feature.onboarding.curp

import android.os.Bundle
import androidx.navigation.NavDirections
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.nelo.R

/** To the e-mail step (sign-up step 3). */
class ConfirmCurpDetailsToNextStepAction(private val signupData: SignupData) : NavDirections {
    override fun getActionId(): Int = R.id.action_confirmCurpDetailsFragment_to_emailEntryFragment
    /**
     * For both actions, the signupData key must match the argument name the receiving step reads.
     */
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("signupData", signupData) }
}

/** To the country-of-birth entry, for someone born abroad. */
class ConfirmCurpDetailsToBirthCountryEntryAction(private val signupData: SignupData) : NavDirections {
    override fun getActionId(): Int = R.id.action_confirmCurpDetailsFragment_to_birthCountryEntryFragment
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("signupData", signupData) }
}

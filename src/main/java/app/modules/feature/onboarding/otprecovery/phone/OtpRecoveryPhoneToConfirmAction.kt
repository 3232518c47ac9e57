/*
 * Navigation directions that put the chosen PhoneNumberData in the bundle under the key
 * phoneNumberData. The destination must read it with that same key.
 */
package app.modules.feature.onboarding.otprecovery.phone

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import co.cyvevik.lib.ui.phone.PhoneNumberData
import co.cyvevik.nelo.R

/** From the new number to the code sent to it. */
data class OtpRecoveryPhoneToConfirmAction(private val phoneNumberData: PhoneNumberData) : NavDirections {
    override fun getActionId() = R.id.action_otpRecoveryPhoneFragment_to_otpRecoveryConfirmFragment
    override fun getArguments() = bundleOf("phoneNumberData" to phoneNumberData)
}

/*
 * Navigation from the code screen to the help sheet, carrying the phone number as an argument.
 */
package app.shared.feature.onboarding.otp

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import co.cyvevik.lib.ui.phone.PhoneNumberData
import co.cyvevik.nelo.R

/** From the code screen to the sheet of help for a code that did not arrive. */
data class OtpVerificationFragmentToSupportSheet(private val phoneNumberData: PhoneNumberData) : NavDirections {
    override fun getActionId() = R.id.action_otpVerificationFragment_to_otpSupportBottomSheetFragment
    /**
     * The bundle key is the argument name the sheet reads the phone number under.
     */
    override fun getArguments() = bundleOf("phoneNumberData" to phoneNumberData)
}

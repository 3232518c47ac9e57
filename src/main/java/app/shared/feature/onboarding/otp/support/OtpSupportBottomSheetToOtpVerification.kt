/*
 * Navigation from the help sheet back to a new code screen for the same number.
 */
package app.shared.feature.onboarding.otp.support

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import co.cyvevik.lib.ui.phone.PhoneNumberData
import co.cyvevik.nelo.R

/** From the help sheet back to a fresh code screen for the same number. */
data class OtpSupportBottomSheetToOtpVerification(private val phoneNumberData: PhoneNumberData) : NavDirections {
    override fun getActionId() = R.id.action_otpSupportBottomSheetFragment_to_otpVerificationFragment
    /**
     * The bundle key is the argument name the code screen reads the phone number under.
     */
    override fun getArguments() = bundleOf("phoneNumberData" to phoneNumberData)
}

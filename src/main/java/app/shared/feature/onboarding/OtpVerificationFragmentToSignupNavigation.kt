/*
 * Navigation from the code screen to the first sign-up step, carrying the signup data as an
 * argument.
 */
package app.shared.feature.onboarding

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.nelo.R

/** From the code screen of a new number to the first sign-up step (CURP entry). */
data class OtpVerificationFragmentToSignupNavigation(private val signupData: SignupData) : NavDirections {
    override fun getActionId() = R.id.action_otpVerificationFragment_to_documentEntryFragment
    /**
     * The bundle key is the argument name the destination reads the signup data under.
     */
    override fun getArguments() = bundleOf("signupData" to signupData)
}

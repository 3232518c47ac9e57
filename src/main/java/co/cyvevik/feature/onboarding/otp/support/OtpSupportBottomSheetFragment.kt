/*
 * Implements the OTP help bottom sheet's view for an injected presenter. The presenter subscribes
 * to taps on Send via SMS, Recover account and Support. It then dismisses the sheet or shows a
 * toast, or navigates to OTP verification with the phone number or to the recovery email screen.
 * showToast builds the same custom toast layout used on the verification screen.
 */
package co.cyvevik.feature.onboarding.otp.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController
import app.modules.core.navigation.navigateTo
import app.shared.common.ui.BaseBottomSheetFragment
import app.modules.common.toast.ToastUtils
import app.shared.feature.onboarding.databinding.OtpSupportBottomSheetViewBinding
import app.shared.feature.onboarding.otp.support.OtpSupportBottomSheetToOtpVerification
import app.shared.feature.onboarding.otp.support.OtpSupportPresenter
import app.shared.feature.onboarding.otp.support.OtpSupportView
import co.cyvevik.lib.ui.phone.PhoneNumberData
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import javax.inject.Inject

class OtpSupportBottomSheetFragment :
    BaseBottomSheetFragment<OtpSupportBottomSheetViewBinding>(), OtpSupportView {

    @Inject
    lateinit var presenter: OtpSupportPresenter
    /**
     * Hands the injected presenter to the base class; the lateinit property throws if it is read
     * before injection.
     */
    override fun createPresenter() = presenter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = OtpSupportBottomSheetViewBinding.inflate(inflater, container, false)

    override fun getSendViaSmsClicks() =
        binding
            .otpSupportBottomSheetSendViaSms
            .clicks()

    override fun dismissSheet() {
        dismiss()
    }

    override fun openSupportScreen() {
        // Passes this fragment to ToastUtils.show instead of navigating to another destination.
        ToastUtils.show(this)
    }

    override fun navigateToOtpVerification(phoneNumberData: PhoneNumberData) {
        // Sends the phone number data back so the verification screen opens with it.
        findNavController().navigateTo(
            OtpSupportBottomSheetToOtpVerification(phoneNumberData)
        )
    }

    override fun navigateToOtpRecovery() {
        // Navigates by action resource id with plain navigate and no arguments, unlike
        // navigateToOtpVerification, which goes through navigateTo with a directions object.
        findNavController().navigate(R.id.action_otpSupportBottomSheetFragment_to_otpRecoveryEmailFragment)
    }

    override fun getRecoverAccountClicks() =
        binding
            .otpSupportBottomSheetRecoverAccount
            .clicks()

    override fun getSupportClicks() =
        binding
            .otpSupportBottomSheetSupport
            .clicks()

    /**
     * The parameter order is resId then message, the reverse of OtpVerificationFragment.showToast,
     * but a non-null message still wins over the resource text.
     */
    override fun showToast(@StringRes resId: Int?, message: String?) {
        val finalMessage = message ?: resId?.let { getString(it) }
        val activity = requireActivity()
        val layout = activity
            .layoutInflater
            .inflate(
                R.layout.custom_toast,
                activity.findViewById(R.id.custom_toast_container)
            ) as ViewGroup
        val textView: TextView = layout.findViewById(R.id.text)
        textView.text = finalMessage
        Toast(activity).apply {
            duration = Toast.LENGTH_LONG
            view = layout
            show()
        }
    }
}

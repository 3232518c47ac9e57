/*
 * Implements the OTP entry screen's view for an injected presenter, which subscribes to the
 * streams this fragment exposes and calls its setters and navigation methods in return. The
 * streams carry OTP text edits, the field's text on each Next tap, Back and Support taps, and
 * codes emitted by the SMS receiver's subject. The presenter replies by enabling controls, filling
 * the field, setting the description and length limit, showing custom toasts or moving to signup,
 * login, the support sheet or back. The SMS receiver is registered in onCreate and unregistered in
 * onDestroy, in both cases only when Google Play services report SUCCESS.
 */
package co.cyvevik.feature.onboarding.otp

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import co.cyvevik.core.extensions.focusAndShowKeyboard
import app.shared.common.extensions.maxLength
import co.cyvevik.core.extensions.text
import co.cyvevik.core.extensions.textChanges
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.receiver.sms.SmsBroadcastReceiver
import co.cyvevik.core.mvp.BaseFragment
import app.shared.feature.onboarding.OtpVerificationFragmentToSignupNavigation
import app.shared.feature.onboarding.databinding.OtpVerificationViewBinding
import app.shared.feature.onboarding.otp.OtpVerificationFragmentToSupportSheet
import app.shared.feature.onboarding.otp.OtpVerificationPresenter
import app.shared.feature.onboarding.otp.OtpVerificationView
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.lib.ui.phone.PhoneNumberData
import co.cyvevik.nelo.R
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.jakewharton.rxbinding4.view.clicks
import javax.inject.Inject

class OtpVerificationFragment : BaseFragment<OtpVerificationViewBinding>(), OtpVerificationView {

    @Inject
    lateinit var presenter: OtpVerificationPresenter
    /**
     * Hands the injected presenter to the base class; if this runs before injection, the lateinit
     * read throws UninitializedPropertyAccessException.
     */
    override fun createPresenter() = presenter
    /**
     * Must be assigned before onCreate runs, because onCreate registers it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var smsBroadcastReceiver: SmsBroadcastReceiver

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = OtpVerificationViewBinding.inflate(inflater, container, false)

    override fun showToast(message: String?, @StringRes resId: Int?) {
        // A non-null message wins over resId: showToast("Sent", id) shows "Sent", showToast(null,
        // id) shows that resource's text, and with both null the text view is set to null.
        val finalMessage = message ?: resId?.let { getString(it) }
        val activity = requireActivity()
        // The custom_toast layout is inflated against the activity's custom_toast_container view,
        // and the text view with id text is looked up inside the returned ViewGroup.
        val layout = activity
            .layoutInflater
            .inflate(
                R.layout.custom_toast,
                activity.findViewById(R.id.custom_toast_container)
            ) as ViewGroup
        val textView: TextView = layout.findViewById(R.id.text)
        textView.text = finalMessage
        // The toast shows the inflated custom layout instead of a plain text toast, with long
        // duration.
        Toast(activity).apply {
            duration = Toast.LENGTH_LONG
            view = layout
            show()
        }
    }

    override fun setDescription(description: String?) {
        binding
            .otpVerificationDescription
            .text = getString(2131886427, description)
    }

    /**
     * Unlike setNextEnabled, this toggles both the input layout and the Next button, so a later
     * setNextEnabled(true) can enable Next while the input stays disabled.
     */
    override fun setInputEnabled(enabled: Boolean) {
        binding
            .otpVerificationEditTextLayout
            .isEnabled = enabled
        binding
            .otpVerificationNext
            .isEnabled = enabled
    }

    override fun navigateToSignup(signupData: SignupData) {
        findNavController().navigateTo(
            OtpVerificationFragmentToSignupNavigation(signupData)
        )
    }

    override fun setOtpText(text: String) {
        binding
            .otpVerificationEditText
            .setText(text)
    }

    override fun setNextEnabled(enabled: Boolean) {
        binding
            .otpVerificationNext
            .isEnabled = enabled
    }

    override fun setMaxLength(length: Int) {
        // Besides capping the field's length, each call moves focus to the OTP field and shows the
        // keyboard.
        with(binding.otpVerificationEditText) {
            maxLength(length)
            focusAndShowKeyboard()
        }
    }

    override fun navigateToSupportSheet(phoneNumberData: PhoneNumberData) {
        findNavController().navigateTo(
            OtpVerificationFragmentToSupportSheet(phoneNumberData)
        )
    }

    override fun getOtpTextChanges() =
        binding
            .otpVerificationEditText
            .textChanges()

    /**
     * Returns the receiver's own subject rather than a copy; codes can arrive only if onCreate
     * registered the receiver, which requires Play services.
     */
    override fun getSmsCodes() = smsBroadcastReceiver.smsCodeSubject

    override fun navigateToLogin() {
        // Uses argument-free directions, unlike the signup and support routes, which carry
        // SignupData or PhoneNumberData.
        findNavController().navigateTo(
            ActionOnlyNavDirections(R.id.action_otpVerificationFragment_to_login_navigation)
        )
    }

    /**
     * Each click is mapped to the edit text's text(), so subscribers get the code
     * text rather than click events.
     */
    override fun getNextClicks() =
        binding
            .otpVerificationNext
            .clicks()
            .map {
                binding
                    .otpVerificationEditText
                    .text()
            }

    override fun getBackClicks() =
        binding
            .otpVerificationBack
            .clicks()

    override fun getSupportClicks() =
        binding
            .otpVerificationSupport
            .clicks()

    override fun navigateBack() {
        // Moves up to the parent destination in the navigation graph rather than dismissing
        // anything itself.
        findNavController().navigateUp()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The SMS Retriever broadcast is only available with Google Play services
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(requireContext()) ==
            ConnectionResult.SUCCESS
        ) {
            // The receiver registered here is unregistered in onDestroy under the same check.
            requireContext()
                .registerReceiver(
                    smsBroadcastReceiver,
                    IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                    SmsRetriever.SEND_PERMISSION,
                    null
                )
        }
    }

    override fun onDestroy() {
        // The base class teardown runs first; requireContext still works here because the fragment
        // is still attached during onDestroy.
        super.onDestroy()
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(requireContext()) ==
            ConnectionResult.SUCCESS
        ) {
            requireContext().unregisterReceiver(smsBroadcastReceiver)
        }
    }
}

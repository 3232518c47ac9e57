/*
 * Runs the email-code step of OTP recovery as a passive view. Once the presenter calls setupMask,
 * the field accepts input shaped as three characters, a dash and three more. Next clicks emit the
 * entered code with the dash removed, while inputChanges emits the raw masked text. The presenter
 * answers through enable, toast and navigation calls that move on to the phone step or back.
 */
package co.cyvevik.feature.onboarding.otprecovery.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import co.cyvevik.core.extensions.focusAndShowKeyboard
import co.cyvevik.core.extensions.setMaxLength
import co.cyvevik.core.extensions.text
import co.cyvevik.core.extensions.textChanges
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import co.cyvevik.core.navigation.navigate
import co.cyvevik.feature.onboarding.databinding.OtpRecoveryEmailViewBinding
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import com.redmadrobot.inputmask.MaskedTextChangedListener
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class OtpRecoveryEmailFragment :
        BaseFragment<OtpRecoveryEmailViewBinding>(),
        OtpRecoveryEmailView {

    @Inject
    lateinit var presenter: OtpRecoveryEmailPresenter

    override fun createPresenter(): ActivityPresenter = presenter

    /**
     * Turns off the edit text itself, not a layout, together with the Next button, whereas
     * setNextEnabled changes only the button.
     */
    override fun setInputEnabled(enabled: Boolean) {
        binding.run {
            otpRecoveryEmailEditText.isEnabled = enabled
            otpRecoveryEmailNext.isEnabled = enabled
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            OtpRecoveryEmailViewBinding.inflate(inflater, container, false)

    // The mask inserts a "-" separator that is stripped before the code is submitted
    override fun nextClicks(): Observable<String> = binding.otpRecoveryEmailNext.clicks()
            .map { binding.otpRecoveryEmailEditText.text().replace("-", "") }

    override fun setNextEnabled(enabled: Boolean) {
        binding.otpRecoveryEmailNext.isEnabled = enabled
    }

    override fun navigateToPhone() {
        navigate(findNavController(), ActionOnlyNavDirections(R.id.action_otpRecoveryEmailFragment_to_otpRecoveryPhoneFragment))
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * The return type is inferred from clicks(), matching the Observable<Unit> declared explicitly
     * on the confirm screen.
     */
    override fun backClicks() = binding.otpRecoveryEmailBack.clicks()

    override fun setupMask() {
        binding.otpRecoveryEmailEditText.run {
            MaskedTextChangedListener.installOn(this, "[___]-[___]")
            // The limit of 7 equals the mask's six characters plus its dash. For example,
            // "ABC-123" fills the field exactly, and nextClicks turns it into "ABC123".
            setMaxLength(7)
            focusAndShowKeyboard()
        }
    }

    /**
     * Takes messageRes first and message second, the reverse of the confirm screen's showToast,
     * though message still wins when both are set.
     */
    override fun showToast(@StringRes messageRes: Int?, message: String?) {
        val text = message ?: messageRes?.let { getString(it) }

        requireActivity().run {
            val layout = layoutInflater.inflate(
                    R.layout.custom_toast,
                    findViewById(R.id.custom_toast_container)
            ) as ViewGroup

            val textView: TextView = layout.findViewById(R.id.text)
            textView.text = text
            Toast(this).apply {
                duration = Toast.LENGTH_LONG
                view = layout
                show()
            }
        }
    }

    /**
     * Unlike nextClicks, emissions here keep the mask's dash, so a complete entry arrives as seven
     * characters.
     */
    override fun inputChanges(): Observable<String> = binding.otpRecoveryEmailEditText.textChanges()
}

/*
 * Runs the recovery-code confirmation screen as a passive view. User clicks, text edits and codes
 * caught by the injected SMS receiver are exposed as Rx observables. The presenter handed over
 * through createPresenter calls back to enable inputs, size and fill the code field, show toasts
 * or navigate. The SMS receiver lives from onCreate to onDestroy, and both are guarded by the same
 * Play services check so each registration has exactly one matching unregistration. Navigation
 * goes forward to the PIN step or up the back stack.
 */
package co.cyvevik.feature.onboarding.otprecovery.confirm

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
import co.cyvevik.core.extensions.setMaxLength
import co.cyvevik.core.extensions.text
import co.cyvevik.core.extensions.textChanges
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import co.cyvevik.core.navigation.navigate
import co.cyvevik.core.receiver.sms.SmsBroadcastReceiver
import co.cyvevik.feature.onboarding.databinding.OtpRecoveryConfirmViewBinding
import co.cyvevik.nelo.R
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class OtpRecoveryConfirmFragment :
        BaseFragment<OtpRecoveryConfirmViewBinding>(),
        OtpRecoveryConfirmView {

    @Inject
    lateinit var smsBroadcastReceiver: SmsBroadcastReceiver

    @Inject
    lateinit var presenter: OtpRecoveryConfirmPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SMS retriever broadcast is only delivered when Google Play services are available
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS) {
            // Registering with SEND_PERMISSION lets only broadcasters holding that permission
            // reach the receiver, and the null handler makes onReceive run on the main thread.
            requireContext().registerReceiver(
                    smsBroadcastReceiver,
                    IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                    SmsRetriever.SEND_PERMISSION,
                    null
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the onCreate check because unregisterReceiver throws IllegalArgumentException
        // for a receiver that was never registered.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS) {
            requireContext().unregisterReceiver(smsBroadcastReceiver)
        }
    }

    override fun createPresenter(): ActivityPresenter = presenter

    /**
     * Disables both the field's layout and the Next button, whereas setNextEnabled touches only
     * the button and leaves typing possible.
     */
    override fun setInputEnabled(enabled: Boolean) {
        binding.run {
            otpRecoveryConfirmEditTextLayout.isEnabled = enabled
            otpRecoveryConfirmNext.isEnabled = enabled
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            OtpRecoveryConfirmViewBinding.inflate(inflater, container, false)

    /**
     * The text is read when each click happens, so every tap emits whatever the field holds at
     * that moment.
     */
    override fun nextClicks(): Observable<String> = binding.otpRecoveryConfirmNext.clicks()
            .map { binding.otpRecoveryConfirmEditText.text() }

    override fun setNextEnabled(enabled: Boolean) {
        binding.otpRecoveryConfirmNext.isEnabled = enabled
    }

    /**
     * Returns the receiver's smsCodeSubject itself, and the receiver is registered only between
     * onCreate and onDestroy.
     */
    override fun smsCodes(): Observable<String> {
        return smsBroadcastReceiver.smsCodeSubject
    }

    /**
     * The length comes from the presenter, and capping the field to it stops extra characters.
     * Focusing afterwards opens the keyboard on the field, ready for entry.
     */
    override fun setCodeLength(length: Int) {
        binding.otpRecoveryConfirmEditText.run {
            setMaxLength(length)
            focusAndShowKeyboard()
        }
    }

    override fun navigateToPin() {
        navigate(findNavController(), ActionOnlyNavDirections(R.id.action_otpRecoveryConfirmFragment_to_otpRecoveryPinFragment))
    }

    /**
     * target is substituted as the format argument of onboarding_confirm_code_description.
     */
    override fun setDescription(target: String?) {
        binding.otpRecoveryConfirmDescription.text = getString(R.string.onboarding_confirm_code_description, target)
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun backClicks(): Observable<Unit> = binding.otpRecoveryConfirmBack.clicks()

    override fun codeChanges(): Observable<String> = binding.otpRecoveryConfirmEditText.textChanges()

    override fun setCode(code: String) {
        binding.otpRecoveryConfirmEditText.setText(code)
    }

    /**
     * A non-null message takes priority over messageRes, and when both are null the text view
     * receives null. The custom_toast layout is inflated, its text view is filled, and the layout
     * is shown as the view of a long toast.
     */
    override fun showToast(message: String?, @StringRes messageRes: Int?) {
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
}

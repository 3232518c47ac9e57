/*
 * Lets the user enter a phone number for OTP recovery and passes it to the injected presenter,
 * which drives the screen through the OtpRecoveryPhoneView callbacks. Each click on the next
 * button is mapped to the number currently in the entry widget and emitted as PhoneNumberData. The
 * presenter can then disable input, put a number back into the entry, show a custom toast or move
 * to the confirm screen with that data. Number suggestions are started from an injected
 * PendingIntent only when Play services are available. Activity results are exposed to the view
 * contract as an Observable.
 */
package co.cyvevik.feature.onboarding.otprecovery.phone

import android.app.PendingIntent
import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.mvp.BaseFragment
import app.modules.core.ui.result.ActivityResult
import app.modules.feature.onboarding.databinding.OtpRecoveryPhoneViewBinding
import app.modules.feature.onboarding.otprecovery.phone.OtpRecoveryPhonePresenter
import app.modules.feature.onboarding.otprecovery.phone.OtpRecoveryPhoneToConfirmAction
import app.modules.feature.onboarding.otprecovery.phone.OtpRecoveryPhoneView
import co.cyvevik.lib.ui.phone.PhoneNumberData
import co.cyvevik.nelo.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import com.gojuno.koptional.Optional

/**
 * Fragment to enter a phone number used in the OTP recovery flow
 */
class OtpRecoveryPhoneFragment : BaseFragment<OtpRecoveryPhoneViewBinding>(),
    OtpRecoveryPhoneView {

    @Inject
    lateinit var presenter: OtpRecoveryPhonePresenter

    /**
     * This Optional may be empty, and suggestPhoneNumbers then launches nothing.
     */
    @Inject
    lateinit var suggestPhoneNumbersIntentOptional: Optional<PendingIntent>

    override fun createPresenter(): OtpRecoveryPhonePresenter {
        // The window is configured before the presenter is handed out, so the keyboard stays
        // hidden on focus and the layout is neither resized nor panned when the keyboard does
        // open.
        configureWindow(softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        return presenter
    }

    override fun activityResults(): Observable<ActivityResult> {
        return activityResultEvents()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): OtpRecoveryPhoneViewBinding {
        // The binding is not attached to the container because the fragment adds the returned view
        // itself.
        return OtpRecoveryPhoneViewBinding.inflate(inflater, container, false)
    }

    override fun showToast(@StringRes messageResId: Int?, message: String?) {
        // A literal message takes precedence over the resource id. If both are null, the toast
        // shows empty text.
        val messageToShow = message ?: messageResId?.let { getString(it) }

        val activity = requireActivity()
        val toastView =
            activity.layoutInflater.inflate(
                R.layout.custom_toast,
                activity.findViewById<ViewGroup>(R.id.custom_toast_container)
            ) as ViewGroup

        toastView.findViewById<TextView>(R.id.text).text = messageToShow
        Toast(activity).apply {
            duration = Toast.LENGTH_LONG
            view = toastView
            show()
        }
    }

    override fun navigateToConfirm(data: PhoneNumberData) {
        findNavController().navigateTo(
            OtpRecoveryPhoneToConfirmAction(phoneNumberData = data)
        )
    }

    override fun phoneNumberClicks(): Observable<PhoneNumberData> {
        // The entry is read at each click rather than at subscription time, so every emission
        // carries whatever number the widget holds at that moment.
        return binding.otpRecoveryPhoneNext.clicks()
            .map { binding.otpRecoveryPhonePhoneNumberEntry.getPhoneNumberData() }
    }

    override fun suggestPhoneNumbers() {
        // An empty Optional becomes null here, which makes the check below skip the launch.
        val intent = suggestPhoneNumbersIntentOptional.toNullable()
        val context = requireContext()
        val googleApiAvailabilityResult = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context)

        // Both conditions must hold: Play services must report SUCCESS and an intent must be
        // present. Otherwise the call silently does nothing and the user types the number by hand.
        if ((googleApiAvailabilityResult == ConnectionResult.SUCCESS) && intent != null) {
            try {
                // The picker's result returns to this fragment tagged with
                // PHONE_VALIDATION_REQUEST_CODE. The null fill-in intent and zero flag masks send
                // the PendingIntent unchanged.
                startIntentSenderForResult(
                    intent.intentSender,
                    PHONE_VALIDATION_REQUEST_CODE,
                    null,
                    0,
                    0,
                    0,
                    null
                )
            } catch (exception: IntentSender.SendIntentException) {
                // A failed launch is only logged at debug level, leaving manual entry available.
                timber.log.Timber.d(exception, "Error suggesting phone numbers")
            }
        }
    }

    override fun setPhoneNumber(data: PhoneNumberData) {
        binding.otpRecoveryPhonePhoneNumberEntry.setPhoneNumber(data)
    }

    override fun setNextEnabled(enabled: Boolean) {
        binding.otpRecoveryPhoneNext.isEnabled = enabled
        // The button and the entry are switched together, so the number cannot be edited while
        // next is disabled.
        binding.otpRecoveryPhonePhoneNumberEntry.setIsEnabled(enabled)
    }

    private companion object {
        /**
         * This request code tags the suggestion picker's result so it can be told apart from other
         * activity results.
         */
        const val PHONE_VALIDATION_REQUEST_CODE = 102
    }
}

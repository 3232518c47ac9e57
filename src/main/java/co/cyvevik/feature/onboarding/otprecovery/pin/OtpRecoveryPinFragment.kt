/*
 * Collects a PIN for an OTP recovery attempt and hands it to the injected presenter, which
 * controls the screen through the OtpRecoveryPinView callbacks. The PIN view emits each change of
 * its text as a String. A separate number keypad writes into the PIN view once bindInputConnection
 * gives the keypad the PIN view's input connection. While a check is loading, the keypad is
 * disabled. The entry can be cleared with a shake, and the flow ends either by going back or by
 * starting the main splash activity in a fresh task.
 */
package co.cyvevik.feature.onboarding.otprecovery.pin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.navigation.ActivityNavigatorExtras
import androidx.navigation.fragment.findNavController
import app.modules.core.navigation.navigateToDestination
import app.modules.core.destination.activity.MainSplashDestination
import co.cyvevik.core.mvp.BaseFragment
import app.modules.feature.onboarding.databinding.OtpRecoveryPinViewBinding
import app.modules.feature.onboarding.otprecovery.pin.OtpRecoveryPinPresenter
import app.modules.feature.onboarding.otprecovery.pin.OtpRecoveryPinView
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * Fragment for PIN entry for an OTP recovery attempt
 */
class OtpRecoveryPinFragment : BaseFragment<OtpRecoveryPinViewBinding>(),
    OtpRecoveryPinView {

    /**
     * Supplies the destination id that navigateToMainSplash starts.
     */
    @Inject
    lateinit var mainSplashActivityDestination: MainSplashDestination

    @Inject
    lateinit var presenter: OtpRecoveryPinPresenter

    override fun createPresenter(): OtpRecoveryPinPresenter {
        return presenter
    }

    override fun backClicks(): Observable<Unit> {
        return binding.otpRecoveryPinBack.clicks()
    }

    override fun pinInput(): Observable<String> {
        return binding.otpRecoveryPinPinView.pinChanges()
    }

    override fun setLoading(pinLoading: Boolean) {
        binding.otpRecoveryPinPinView.setIsLoading(pinLoading)
        // The keypad is disabled for exactly as long as the PIN view shows loading, so no digits
        // can be typed mid-check.
        binding.otpRecoveryPinNumberEntry.setEntryEnabled(!pinLoading)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): OtpRecoveryPinViewBinding {
        return OtpRecoveryPinViewBinding.inflate(inflater, container, false)
    }

    override fun bindInputConnection() {
        // Points the keypad at the PIN view's input connection so that key presses edit the PIN
        // text that pinInput reports.
        binding.otpRecoveryPinNumberEntry.inputConnection = binding.otpRecoveryPinPinView.inputConnection
    }

    override fun clearPinEntry() {
        binding.otpRecoveryPinPinView.entryView.apply {
            // The text is emptied before the shake so the animation plays on a cleared entry.
            text = null
            startAnimation(shakeAnimation)
        }
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun navigateToMainSplash() {
        // NEW_TASK together with CLEAR_TASK discards the current task, so pressing back from the
        // splash cannot return into the recovery screens.
        findNavController().navigateToDestination(
            mainSplashActivityDestination.destinationId,
            navigatorExtras = ActivityNavigatorExtras(
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        )
    }

    /**
     * The parameter order here is message first, then resource id, which is the reverse of the
     * phone fragment's showToast. Positional calls must follow this order.
     */
    override fun showToast(message: String?, @StringRes messageResId: Int?) {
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
}

/*
 * Runs the account recovery PIN screen as a passive view for an injected presenter. The presenter
 * receives PIN text changes and back clicks as Rx streams, and it drives the screen back through
 * the loading, description, input-clearing, toast and navigation calls. Digits reach the PIN field
 * from an on-screen number keypad, not the system keyboard: the keypad is wired to the field's
 * input connection, and the soft keyboard is kept hidden. A successful recovery ends in the main
 * splash activity, which starts in a fresh task.
 */
package co.cyvevik.feature.onboarding.account_recovery.pin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.navigation.ActivityNavigatorExtras
import androidx.navigation.fragment.findNavController
import app.modules.feature.onboarding.databinding.AccountRecoveryPinViewBinding
import app.modules.feature.onboarding.recovery.pin.AccountRecoveryPinPresenter
import app.modules.feature.onboarding.recovery.pin.AccountRecoveryPinView
import app.modules.core.destination.activity.MainSplashDestination
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import app.modules.lib.navigation.navigateToDestination
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

open class AccountRecoveryPinFragment :
    BaseFragment<AccountRecoveryPinViewBinding>(),
    AccountRecoveryPinView {

    @Inject
    lateinit var presenter: AccountRecoveryPinPresenter

    override fun createPresenter(): ActivityPresenter {
        // The window is configured while the presenter is being created. ADJUST_NOTHING keeps the
        // layout from resizing, and ALWAYS_HIDDEN keeps the soft keyboard closed, because the
        // number keypad supplies the input.
        configureWindow(softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        return presenter
    }

    override fun getPinInput(): Observable<String> = binding.accountRecoveryPinPinView.pinChanges()

    override fun setLoading(isLoading: Boolean) {
        binding.accountRecoveryPinPinView.setIsLoading(isLoading)
        // The keypad stays disabled while the PIN is being checked.
        binding.accountRecoveryPinNumberEntry.setEntryEnabled(!isLoading)
    }

    override fun showToast(
        @StringRes messageResId: Int?,
        messageText: String?
    ) {
        // Literal text takes priority over the resource id. For example, (someRes, "Oops") shows
        // "Oops", and (null, null) leaves the message null, so the toast text is empty.
        val message: String? = messageText ?: messageResId?.let { getString(it) }

        val fragmentActivity = requireActivity()
        val mainLayout =
            fragmentActivity.findViewById<ViewGroup>(R.id.custom_toast_container)
        // When the root is not null, inflate attaches the toast layout to that container and
        // returns the container, so the cast and the text lookup run against it. If the activity
        // has no such container, the inflated layout itself is returned.
        val layout = fragmentActivity.layoutInflater.inflate(
            R.layout.custom_toast,
            mainLayout
        ) as ViewGroup

        val text = layout.findViewById<TextView>(R.id.text)
        text.text = message
        Toast(fragmentActivity).apply {
            duration = Toast.LENGTH_LONG
            view = layout
            show()
        }
    }

    override fun backClicks(): Observable<Unit> = binding.accountRecoveryPinBack.clicks()

    override fun setDescription(messageResId: Int) {
        binding.accountRecoveryPinDescription.setText(messageResId)
    }

    override fun clearInput() {
        // Setting null on the entry view empties the PIN field the presenter reads from.
        binding.accountRecoveryPinPinView.entryView.setText(null)
    }

    override fun navigateToMainSplash() {
        val navController = findNavController()
        // NEW_TASK with CLEAR_TASK starts the splash activity as the root of a new task and
        // finishes the activities already in the old one, so Back cannot return to recovery.
        navController.navigateToDestination(
            mainSplashActivityDestination.destinationId,
            extras = ActivityNavigatorExtras(
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        )
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * This is read only by navigateToMainSplash, and it must be injected before that call or the
     * lateinit access throws.
     */
    @Inject
    lateinit var mainSplashActivityDestination: MainSplashDestination

    override fun attachInputConnection() {
        // Key presses on the keypad are routed into the PIN view. The binding must already exist
        // when the presenter calls this.
        binding.accountRecoveryPinNumberEntry
            .inputConnection = binding.accountRecoveryPinPinView.inputConnection
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): AccountRecoveryPinViewBinding {
        return AccountRecoveryPinViewBinding.inflate(inflater, container, false)
    }
}

/*
 * Drives the account recovery code entry screen as the passive view of an injected presenter. The
 * presenter supplies the description, which also installs the input mask. It reads code edits and
 * clicks on submit, back and support from the exposed streams. It responds by toggling input,
 * showing a custom toast, or navigating back or on to the pin screen. Submitted codes have the
 * mask's dash removed, while live text changes keep it.
 */
package co.cyvevik.feature.onboarding.account_recovery.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment.findNavController
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.extensions.text
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import app.modules.common.toast.ToastUtils
import co.cyvevik.core.extensions.setMaxLength
import app.main.feature.onboarding.databinding.AccountRecoveryEmailViewBinding
import app.main.feature.onboarding.recovery.email.AccountRecoveryEmailPresenter
import app.main.feature.onboarding.recovery.email.AccountRecoveryEmailView
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.redmadrobot.inputmask.MaskedTextChangedListener
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class AccountRecoveryEmailFragment : BaseFragment<AccountRecoveryEmailViewBinding>(), AccountRecoveryEmailView {
    @Inject
    lateinit var presenter: AccountRecoveryEmailPresenter

    override fun navigateBack() {
        findNavController(this).navigateUp()
    }

    override fun navigateToPin() {
        val navController = findNavController(this)
        // An action with no arguments, so the pin screen receives nothing from this step.
        val action = ActionOnlyNavDirections(R.id.action_accountRecoveryEmailFragment_to_accountRecoveryPinFragment)

        navController.navigateTo(action)
    }

    override fun backClicks() = binding.accountRecoveryEmailBack.clicks()

    override fun showToast(messageRes: Int?, messageString: String?) {
        val message = messageString ?: messageRes?.let { getString(it) }

        // The toast is built from the host activity, so this throws if the fragment is not
        // attached to one.
        with(requireActivity()) {
            val toast = Toast(this)
            val layout = layoutInflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_container)) as ViewGroup
            layout.findViewById<TextView>(R.id.text).text = message
            toast.duration = Toast.LENGTH_LONG
            toast.view = layout
            toast.show()
        }
    }

    override fun openSupport() {
        ToastUtils.openSupport(this)
    }

    override fun supportClicks() = binding.accountRecoveryEmailSupport.clicks()

    override fun createPresenter(): ActivityPresenter = presenter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = AccountRecoveryEmailViewBinding.inflate(inflater, container, false)

    /**
     * Disables the field and the button together. setSubmitEnabled changes only the button, so a
     * later call to it can turn the button back on while the field stays off.
     */
    override fun setInputEnabled(enabled: Boolean) {
        with(binding) {
            accountRecoveryEmailEditText.isEnabled = enabled
            accountRecoveryEmailNext.isEnabled = enabled
        }
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        binding.accountRecoveryEmailNext.isEnabled = enabled
    }

    // Submits the entered code without the dash the mask inserts.
    override fun submitClicks(): Observable<String> = binding.accountRecoveryEmailNext
        .clicks()
        .map {
            // Reads the field at click time and strips every dash, so "123-456" is submitted as
            // "123456".
            binding.accountRecoveryEmailEditText
                .text()
                .replace("-", "")
        }

    override fun showDescription(text: String?) {
        with(binding) {
            accountRecoveryEmailDescription.text = text
            with(accountRecoveryEmailEditText) {
                // The mask is three placeholders, a dash and three more, seven characters in all,
                // which matches the length cap of 7. Both are set up only here, so formatting
                // applies only after the presenter first shows a description.
                MaskedTextChangedListener.installOn(this, "[___]-[___]")
                setMaxLength(7)
                requestFocus()
            }
        }
    }

    /**
     * Emits the raw masked text with the dash included, starting with the current value as soon as
     * it is subscribed.
     */
    override fun codeTextChanges() = binding.accountRecoveryEmailEditText
        .textChanges()
        .map(CharSequence::toString)
}

/*
 * Runs a PIN login screen for a presenter that drives it through LoginView. An on-screen number
 * keypad is wired into the PIN view's input connection, so key taps land in the PIN field. The PIN
 * view's changes flow out as a stream. The keypad's action key reaches the presenter through a
 * subject as forgot-PIN clicks. In response, the presenter toggles loading, clears the entry,
 * shows toasts or navigates onward. bindNumberEntry must run after the binding exists, or the
 * keypad feeds nothing.
 */
package co.cyvevik.feature.onboarding.login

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
import androidx.viewbinding.ViewBinding
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.modules.core.navigation.navigateTo
import app.modules.core.destination.activity.MainSplashDestination
import app.modules.features.onboarding.databinding.LoginViewBinding
import app.modules.features.onboarding.login.LoginPresenter
import app.modules.features.onboarding.login.LoginView
import co.cyvevik.lib.ui.NumberEntryView
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

class LoginFragment : BaseFragment(), LoginView, NumberEntryView.Listener {

  /**
   * Turns the listener callback onActionTapped into an Observable. A PublishSubject delivers only
   * to observers subscribed at the moment of the tap, so earlier taps are lost.
   */
  private val forgotClicksSubject = PublishSubject.create<Unit>()
  @Inject
  lateinit var mainSplashActivityDestination: MainSplashDestination
  @Inject
  lateinit var presenter: LoginPresenter

  /**
   * STATE_ALWAYS_HIDDEN keeps the system soft keyboard hidden when the window takes focus, leaving
   * the number-entry view as the input path.
   */
  override fun createPresenter(): ActivityPresenter {
      // Every call of createPresenter calls configureWindow again before returning the
      // presenter.
      configureWindow(softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
      return presenter
    }

  override fun backClicks(): Observable<Unit> = (binding as LoginViewBinding).loginBack.clicks()

  override fun bindNumberEntry() {
    val loginBinding = binding as LoginViewBinding
    val loginNumberEntry = loginBinding.loginNumberEntry
    // After this, keypad taps write into the PIN view. Setting the listener routes backspace and
    // action callbacks to this fragment.
    loginNumberEntry.inputConnection = loginBinding.loginPinView.inputConnection
    loginNumberEntry.listener = this
  }

  override fun setLoading(loading: Boolean) {
    val loginBinding = binding as LoginViewBinding
    // Both views flip together: loading true shows the PIN view's loading state and disables the
    // keypad, and false reverses both.
    loginBinding.loginPinView.setIsLoading(loading)
    loginBinding.loginNumberEntry.setEntryEnabled(!loading)
  }

  override fun clearPinEntry() {
    val entryView = (binding as LoginViewBinding).loginPinView.entryView
    // Clearing the text before the shake means the user sees an empty field as it animates.
    entryView.text = null
    entryView.startAnimation(entryView.shakeAnimation)
  }

  override fun onBackspace() {
    // No-op
  }

  override fun onActionTapped() {
    forgotClicksSubject.onNext(Unit)
  }

  /**
   * hide() lets subscribers observe taps without being able to push events into the subject.
   */
  override fun forgotClicks(): Observable<Unit> = forgotClicksSubject.hide()

  override fun navigateToMainSplash() {
    // NEW_TASK together with CLEAR_TASK starts the destination in a fresh task and finishes the
    // existing one, so Back cannot return to this screen.
    findNavController().navigateTo(
        mainSplashActivityDestination.destinationId,
        extras = ActivityNavigatorExtras(
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
    )
  }

  override fun navigateToRecoverySupport(text: String?) {
    findNavController().navigateTo(
        LoginFragmentDirections.actionLoginFragmentToAccountRecoverySupportFragment(text)
    )
  }

  override fun navigateToRecoveryEmail(text: String?) {
    findNavController().navigateTo(
        LoginFragmentDirections.actionLoginFragmentToAccountRecoveryEmailFragment(text)
    )
  }

  /**
   * Emits whatever pinChanges produces; when it fires is decided by the PIN view.
   */
  override fun pinCompletions(): Observable<String> =
      (binding as LoginViewBinding).loginPinView.pinChanges()

  override fun navigateBack() {
    findNavController().popBackStack()
  }

  override fun createBinding(
      inflater: LayoutInflater,
      container: ViewGroup?,
      bundle: Bundle?
  ): ViewBinding =
      LoginViewBinding.inflate(inflater, container, false)

  override fun showToast(
      message: String?,
      @StringRes messageId: Int?
  ) {
    // An explicit message wins over messageId. For example, message null with messageId set
    // resolves the resource, and both null yields null text.
    val messageText =
        message ?: if (messageId != null) getString(messageId) else null
    // requireActivity throws if the fragment is not attached.
    requireActivity()
        .apply {
          val layout = layoutInflater.inflate(R.layout.custom_toast,
              findViewById(R.id.custom_toast_container)) as ViewGroup
          val text: TextView = layout.findViewById(R.id.text)
          text.text = messageText
          // The toast uses the activity as context, long duration and the inflated custom layout
          // as its view.
          Toast(this).apply {
            duration = Toast.LENGTH_LONG
            view = layout
            show()
          }
        }
  }
}

/*
 * Implements the email step of signup as a passive view for the injected presenter. User input
 * (back clicks, next clicks, email text changes) and lifecycle events go out as Rx observables,
 * and the presenter drives the screen back through showStep, setNextEnabled, setEmail,
 * suggestEmail and the navigation calls. Every observable getter builds a new stream from
 * `binding`, so the streams can only be read once the binding is inflated.
 */
package co.cyvevik.feature.onboarding.email

import android.app.PendingIntent
import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.extensions.focusAndShowKeyboard
import co.cyvevik.core.mvp.BaseFragment
import app.modules.common.base.lifecycle.FragmentEvent
import co.cyvevik.core.extensions.text
import app.modules.onboarding.ui.databinding.EmailEntryViewBinding
import app.modules.onboarding.ui.email.EmailEntryFragmentDirections
import app.modules.onboarding.ui.email.EmailEntryPresenter
import app.modules.onboarding.ui.email.EmailEntryView
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.nelo.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import timber.log.Timber

class EmailEntryFragment : BaseFragment<EmailEntryViewBinding>(), EmailEntryView {

  /**
   * `createPresenter` hands this field back, so injection must happen before that call, or reading
   * the lateinit throws UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var presenter: EmailEntryPresenter
  /**
   * May be empty; in that case suggestEmail does nothing.
   */
  @Inject
  lateinit var suggestEmailIntent: com.gojuno.koptional.Optional<PendingIntent>

  override fun createPresenter(): EmailEntryPresenter = presenter

  override fun createBinding(
          inflater: LayoutInflater,
          container: ViewGroup?,
          savedInstanceState: Bundle?
  ): EmailEntryViewBinding {
    return EmailEntryViewBinding.inflate(inflater, container, false)
  }

  override fun showStep() {
    // Passes 3 and 6 as format arguments to the shared step string; the location step passes 5 and
    // 6.
    binding.emailEntryStep.text = getString(R.string.onboarding_step, 3, 6)
    binding.emailEntryEmailEditText.focusAndShowKeyboard()
  }

  override val lifecycleEvents: Observable<FragmentEvent>
    get() = fragmentEvents()

  override val backClicks: Observable<Unit>
    get() = binding.emailEntryBack.clicks()

  override fun navigateToNext(signupData: SignupData) {
    val action = EmailEntryFragmentDirections.actionEmailEntryFragmentToNextEntryFragment(signupData)
    findNavController().navigateTo(action)
  }

  /**
   * The field is read at click time, so the presenter gets whatever text is in the field then,
   * even if it was never checked through emailTextChanges.
   */
  override val nextClicks: Observable<String>
    get() = binding.emailEntryNext.clicks()
          .map { binding.emailEntryEmailEditText.text() }

  override fun setNextEnabled(enabled: Boolean) {
    binding.emailEntryNext.isEnabled = enabled
  }

  override fun setEmail(email: String) {
    binding.emailEntryEmailEditText.setText(email)
  }

  override fun suggestEmail() {
    val intent = suggestEmailIntent.toNullable()
    val playServicesAvailable =
            GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS
    // Both conditions must hold; otherwise the call is a silent no-op and the user just types the
    // address.
    if (playServicesAvailable && intent != null) {
      try {
        // Request code 103 tags the result; with no fill-in intent and all flags 0, the
        // PendingIntent is sent exactly as built.
        startIntentSenderForResult(intent.intentSender, 103, null, 0, 0, 0, null)
      } catch (e: IntentSender.SendIntentException) {
        // A failed send is only logged, and the screen stays usable for manual entry.
        Timber.e(e, "Error suggesting emails")
      }

    }
  }

  override fun navigateBack() {
    findNavController().navigateUp()
  }

  /**
   * The RxBinding text stream emits the current text on subscribe, then each edit; each
   * CharSequence becomes a String so later edits can't change an emitted value.
   */
  override val emailTextChanges: Observable<String>
    get() = binding.emailEntryEmailEditText.textChanges()
            .map { it.toString() }
}

/*
 * Shows the PIN setup screen and serves as the view for SetPinPresenter, handed to the base
 * fragment by createPresenter. The presenter listens to back clicks, PIN text changes and retry
 * signals. It answers by updating the description, clearing the PIN, toggling loading, showing a
 * modal sheet, or navigating to the waitlist, identity verification, the sign-in error screen or
 * back. Retries come from a PublishSubject fed by the bottom-sheet listener callback, so they
 * reach the presenter only after it has subscribed.
 */
package co.cyvevik.feature.onboarding.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.core.feature.onboarding.databinding.SetPinViewBinding
import app.core.feature.onboarding.pin.SetPinPresenter
import app.core.feature.onboarding.pin.SetPinView
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.modules.core.destination.activity.MainSplashDestination
import app.core.common.ui.sheet.ModalBottomSheet
import app.modules.common.toast.ToastUtils
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import co.cyvevik.lib.networkingmodels.ActionType
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

class SetPinFragment : BaseFragment(),
  SetPinView,
  ModalBottomSheet.Listener {

  @Inject
  lateinit var mainSplashActivityDestination: MainSplashDestination

  @Inject
  lateinit var presenter: SetPinPresenter

  /**
   * A PublishSubject has no replay, so a retry emitted before the presenter subscribes is lost.
   */
  private val _retryClicks = PublishSubject.create<Unit>()

  override fun createBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): ViewBinding {
    return SetPinViewBinding.inflate(inflater, container, false)
  }

  override fun createPresenter(): ActivityPresenter {
    // ADJUST_NOTHING keeps the layout from resizing and STATE_ALWAYS_HIDDEN keeps the system
    // keyboard down, so digits come only from the number pad in the layout.
    configureWindow(softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    return presenter
  }

  /**
   * The literal message takes priority over the resource id, and when both are null the
   * description becomes empty.
   */
  override fun setDescription(
    messageResId: Int?,
    message: String?
  ) {
    (binding as SetPinViewBinding).setPinDescription.text = message ?: messageResId?.let { getString(it) }
  }

  override fun clearPin() {
    (binding as SetPinViewBinding).setPinPinEntryView.entryView.text = null
  }

  /**
   * The number pad is given the PIN view's input connection, so pad presses edit the PIN field
   * directly and surface through pinChanges.
   */
  override fun connectInput() {
    (binding as SetPinViewBinding).setPinNumberEntry.let { numberEntry ->
      (binding as SetPinViewBinding).setPinPinEntryView.let { pinEntry ->
        numberEntry.inputConnection = pinEntry.inputConnection
      }
    }
  }

  override fun backClicks(): Observable<Unit> {
    return (binding as SetPinViewBinding).setPinBack.clicks()
  }

  override fun pinChanges(): Observable<String> {
    return (binding as SetPinViewBinding).setPinPinEntryView.pinChanges()
  }

  /**
   * While loading, the PIN field shows its loading state and the pad is disabled for the same
   * span, so no digits can be entered mid-request.
   */
  override fun setLoading(loading: Boolean) {
    (binding as SetPinViewBinding).setPinPinEntryView.setIsLoading(loading)
    (binding as SetPinViewBinding).setPinNumberEntry.setEntryEnabled(!loading)
  }

  override fun retryClicks(): Observable<Unit> {
    // hide() exposes the subject only as an Observable, so callers cannot push retries into it.
    return _retryClicks.hide()
  }

  override fun onActionSelected(type: ActionType?) {
    // The action type is ignored, so any action chosen on the sheet counts as a retry.
    _retryClicks.onNext(Unit)
  }

  override fun navigateToWaitlist(message: String?, signupData: SignupData) {
    findNavController().navigateTo(
      SetPinFragmentDirections.actionSetPinFragmentToWaitlistFragment(signupData, message)
    )
  }

  /**
   * Navigate to the identity verification flow.
   */
  override fun navigateToIdentityVerification() {
    // The identity flow ends at the main splash destination, flagged as an activity destination.
    val config =
      IdentityVerificationFlowConfig(
        endOfFlowDestinationId = mainSplashActivityDestination.destinationId,
        isEndOfFlowDestinationActivity = true,
      )
    findNavController().navigateTo(
      SetPinFragmentDirections.actionSetPinFragmentToIdentityVerifification(config)
    )
  }

  override fun navigateBack() {
    findNavController().popBackStack()
  }

  /**
   * Going to the background triggers nothing on this screen.
   */
  override fun onBackgrounded() =
    Unit

  override fun handleAction(type: ActionType) {
    // The action type is not used, and the same ToastUtils call runs for every type.
    ToastUtils.show(this)
  }

  override fun showError(message: String?) {
    // The error message is passed as the action's first argument, with null for the second.
    findNavController().navigateTo(
      SetPinFragmentDirections.actionSetPinFragmentToSignInErrorFragment(message, null)
    )
  }

  override fun showModalMessage(
    messageResId: Int?,
    message: String?,
    showNegative: Boolean
  ) {
    // The literal message is used first and the resource string otherwise, and the negative button
    // label is passed only when showNegative is true, else null.
    val description = message ?: messageResId?.let { getString(it) }
    // This fragment implements ModalBottomSheet.Listener, and a positive tap reaches
    // onActionSelected as a retry.
    ModalBottomSheet.show(
      childFragmentManager,
      getString(2131886448),
      description,
      getString(2131886610),
      if (showNegative) getString(2131886611) else null
    )
  }
}

/*
 * Shows the entry step of the identity verification flow and passes user actions to an injected
 * EntryStepPresenter. The continue, back, support and skip buttons are exposed as click
 * Observables on the current view binding. The presenter calls back into the setters here to fill
 * the text, show or hide skip, and enable the buttons. Navigation either moves on to the next step
 * with the flow config and matiId, or jumps to a destination id while removing this fragment from
 * the back stack.
 */
package co.cyvevik.lib.identityverification.flow.entry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.common.ui.identity.databinding.EntryStepViewBinding
import app.common.ui.identity.flow.entry.EntryStepPresenter
import app.common.ui.identity.flow.entry.NavigateToStepAction
import app.common.ui.identity.flow.entry.EntryStepView
import app.common.ui.identity.navigateById
import app.modules.core.navigation.navigateTo
import co.cyvevik.lib.base.BaseFragment
import app.modules.common.toast.ToastUtils
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class EntryStepFragment : BaseFragment(), EntryStepView {

  /**
   * This must be injected before createPresenter reads it, because reading an unset lateinit
   * throws.
   */
  @Inject
  lateinit var presenter: EntryStepPresenter
  override fun createPresenter() = presenter

  /**
   * Casts the base class's viewBinding to this screen's type. The !! throws if it is read while
   * viewBinding is null.
   */
  override val binding: EntryStepViewBinding
    get() = viewBinding!! as EntryStepViewBinding

  override fun createBinding(
    layoutInflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): ViewBinding = EntryStepViewBinding.inflate(layoutInflater, container, false)

  /**
   * Each read builds a new Observable on the binding's current button, so subscribe only while the
   * view exists.
   */
  override val continueClicks: Observable<Unit>
    get() = binding.entryStepContinue.clicks()

  override val backClicks: Observable<Unit>
    get() = binding.entryStepBack.clicks()

  override val supportClicks: Observable<Unit>
    get() = binding.entryStepSupport.clicks()

  override val skipClicks: Observable<Unit>
    get() = binding.entryStepSkip.clicks()

  override fun setTitleText(titleText: Int) {
    binding.entryStepText.setText(titleText)
  }

  override fun setSkipText(skipText: Int) {
    binding.entryStepSkip.setText(skipText)
  }

  override fun setSkipVisible(isSkippable: Boolean) {
    // GONE also removes the space the button takes up in the layout.
    binding.entryStepSkip.visibility = if (isSkippable) View.VISIBLE else View.GONE
  }

  /**
   * The back button is left out and stays clickable.
   */
  override fun setButtonsEnabled(enabled: Boolean) {
    binding.entryStepContinue.isEnabled = enabled
    binding.entryStepSkip.isEnabled = enabled
    binding.entryStepSupport.isEnabled = enabled
  }

  override fun navigateToStep(
    matiId: String,
    config: IdentityVerificationFlowConfig
  ) {
    val navController = findNavController()
    navController.navigateTo(
        NavigateToStepAction(config, matiId)
    )
  }

  /**
   * Pops up to and including entryStepFragment, so pressing back at the destination does not
   * return to this step.
   */
  override fun navigateToDestination(identityVerificationDestinationId: Int) {
    val navOptions = NavOptions.Builder()
        .setPopUpTo(R.id.entryStepFragment, true)
        .setEnterAnim(R.anim.nav_nelo_pop_enter_anim)
        .setExitAnim(R.anim.nav_nelo_pop_exit_anim)
        .setPopEnterAnim(R.anim.nav_nelo_pop_enter_anim)
        .build()
    val navController = findNavController()
    navController.navigateById(identityVerificationDestinationId, null, navOptions)
  }

  override fun goBack() {
    val navigator = findNavController()
    // navigateUp returns false when there is nothing to go up to. The hosting activity is then
    // finished instead.
    if (!navigator.navigateUp()) {
      requireActivity().finish()
    }
  }

  override fun showDefaultToast() {
    ToastUtils.show(this)
  }

  override fun showToast(
    stringRes: Int?,
    text: String?
  ) {
    // Explicit text wins over stringRes. If both are null, the toast shows an empty text.
    val message = text ?: stringRes?.let { getString(it) }
    val activity = requireActivity()
    val custom = activity.layoutInflater.inflate(
        R.layout.custom_toast,
        activity.findViewById<ViewGroup>(R.id.custom_toast_container)
    ) as ViewGroup
    // The custom_toast layout must contain a TextView with id text, otherwise this lookup fails.
    val textView: TextView = custom.findViewById(R.id.text)
    textView.text = message
    // Long toast that shows the inflated custom layout.
    Toast(activity).apply {
      duration = Toast.LENGTH_LONG
      view = custom
      show()
    }
  }
}

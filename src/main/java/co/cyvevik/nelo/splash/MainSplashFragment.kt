/*
 * Acts as the splash view that its injected presenter drives. Navigation methods start the
 * offboarding, upgrade, support, logged-out, logged-in and PIN-unlock screens. Errors appear in a
 * ModalBottomSheet shown through the child fragment manager. The sheet calls back into
 * onActionSelected, which pushes into a PublishSubject, and the presenter reads that subject
 * through observeModalActionPositiveClicks. Enter and exit transitions are set in createPresenter
 * before the presenter is returned.
 */
package co.cyvevik.nelo.splash

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.core.common.ui.sheet.ModalBottomSheet
import app.shared.main.databinding.MainSplashViewBinding
import app.shared.main.splash.MainSplashFragmentPresenter
import app.shared.main.splash.MainSplashFragmentView
import co.cyvevik.feature.onboarding.LoggedOutMainActivity
import co.cyvevik.feature.support.SupportActivity
import co.cyvevik.feature.upgrade.UpgradeActivity
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.nelo.R
import co.cyvevik.nelo.loggedin.LoggedInMainActivity
import co.cyvevik.nelo.offboarding.OffboardingActivity
import co.cyvevik.nelo.pin.loggedin.LoggedInPinUnlockActivity
import javax.inject.Inject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class MainSplashFragment : BaseFragment(), MainSplashFragmentView,
  ModalBottomSheet.Listener {

  @Inject lateinit var presenter: MainSplashFragmentPresenter

  /**
   * A PublishSubject replays nothing, so clicks made before the presenter subscribes are dropped.
   */
  val modalActionPositiveClicks: PublishSubject<Unit> = PublishSubject.create()

  override fun openOffboarding() {
    val context = requireActivity()
    context.startActivity(Intent(context, OffboardingActivity::class.java).apply {
      // NEW_TASK together with CLEAR_TASK discards the current task, so Back cannot return to the
      // splash.
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    })
  }

  override fun openUpgrade(title: String?, subtitle: String?, deepLink: String?) {
    UpgradeActivity.startWithData(requireActivity(), title, subtitle, deepLink)
  }

  override fun showSupport(referral: String?) {
    SupportActivity.startWithMessage(requireContext(), referral)
  }

  override fun openLoggedOut() {
    val context = requireActivity()
    context.startActivity(Intent(context, LoggedOutMainActivity::class.java).apply {
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    })
  }

  override fun showError(errorResId: Int?, errorMessage: String?) {
    val fragmentManager = childFragmentManager
    val title = getString(R.string.wtf_error_oops)
    // The message string takes priority over the resource. For example, showError(id, "Timeout")
    // shows "Timeout". With both null, the description is null.
    val description = errorMessage ?: errorResId?.let { getString(it) }
    val actionPositiveText = getString(R.string.general_try_again_button)
    val bundle = Bundle()
    // Only title, description and retry-button text carry values. The negative text and positive
    // action type are stored explicitly as null.
    bundle.putString("actionNegativeArgument", null)
    bundle.putString("actionPositiveTextArgument", actionPositiveText)
    bundle.putSerializable("actionPositiveTypeArgument", null)
    bundle.putString("descriptionArgument", description)
    bundle.putString("titleArgument", title)
    val sheet = ModalBottomSheet()
    sheet.arguments = bundle
    // Using the child fragment manager ties the sheet's lifetime to this fragment rather than the
    // activity.
    sheet.show(fragmentManager, "ModalBottomSheet")
  }

  override fun openLoggedIn() {
    LoggedInMainActivity.launch(requireActivity())
  }

  /**
   * Every action type, including null, is treated as a positive click and emitted as Unit.
   */
  override fun onActionSelected(type: ActionType?) = modalActionPositiveClicks.onNext(Unit)

  /**
   * hide() exposes only an Observable, so callers cannot push values into the subject.
   */
  override fun observeModalActionPositiveClicks(): Observable<Unit> = modalActionPositiveClicks.hide()

  override fun onContentShown() {
  }

  override fun onContentHidden() {
  }

  override fun createPresenter(): ActivityPresenter {
    TransitionInflater.from(requireContext()).inflateTransition(R.transition.main_splash_enter_transition).let {
      enterTransition = it
    }

    TransitionInflater.from(requireContext()).inflateTransition(R.transition.main_splash_exit_transition).let {
      exitTransition = it
    }

    return presenter
  }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
    return MainSplashViewBinding.inflate(inflater, container, false)
  }

  override fun openPinUnlock() {
    requireActivity().apply {
      val pinUnlockIntent = Intent(this, LoggedInPinUnlockActivity::class.java).apply {
        // Unlike offboarding and logged-out, there is no CLEAR_TASK, so the existing task stays
        // below the PIN screen.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
      }
      // The scene transition is built from this activity, so shared elements animate from the
      // splash into the PIN screen.
      startActivity(pinUnlockIntent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
    }
  }
}

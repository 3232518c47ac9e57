/*
 * Implements the location step of signup as a passive view for its injected presenter. The
 * presenter listens to backClicks and shareClicks and then drives the screen. It shows progress
 * with the fetching indicator and the share button's enabled state, reports messages through a
 * custom long toast, and navigates back, to location search with the accumulated SignupData, or to
 * the mocked-location error screen. Creating the presenter also sets the keyboard to always hidden
 * with no layout resize.
 */
package co.cyvevik.feature.onboarding.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.mvp.BaseFragment
import app.modules.common.extensions.hideKeyboard
import app.modules.onboarding.ui.databinding.LocationEntryViewBinding
import app.modules.onboarding.ui.location.LocationEntryFragmentDirections
import app.modules.onboarding.ui.location.LocationEntryPresenter
import app.modules.onboarding.ui.location.LocationEntryView
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class LocationEntryFragment : BaseFragment<LocationEntryViewBinding>(), LocationEntryView {

  @Inject
  lateinit var presenter: LocationEntryPresenter

  override fun createPresenter(): LocationEntryPresenter {
    // The window is set up in the same way as on the signup error screen, before the presenter is
    // returned.
    configureWindow(softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    return presenter
  }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): LocationEntryViewBinding {
    return LocationEntryViewBinding.inflate(inflater, container, false)
  }

  override fun showStep() {
    // Closes any keyboard still open when this step appears, since the window mode alone keeps a
    // new one from opening.
    hideKeyboard(view)
    binding.locationEntryStep.text = getString(R.string.onboarding_step, 5, 6)
  }

  override val backClicks: Observable<Unit>
    get() = binding.locationEntryBack.clicks()

  override val shareClicks: Observable<Unit>
    get() = binding.locationEntryShare.clicks()

  override fun setFetchingIndicatorVisible(visible: Boolean) {
    // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
    binding.locationEntryFetchingIndicator.visibility = if (visible) View.VISIBLE else View.GONE
  }

  override fun setShareEnabled(enabled: Boolean) {
    binding.locationEntryShare.isEnabled = enabled
  }

  /**
   * messageRes must be a string resource id, or getString throws Resources.NotFoundException.
   */
  override fun showToast(messageRes: Int) {
    val activity = requireActivity()
    val message = activity.getString(messageRes)
    // Inflated into the activity's toast container, which becomes the toast's view
    val layout = activity.layoutInflater.inflate(
            R.layout.custom_toast,
            activity.findViewById<ViewGroup>(R.id.custom_toast_container)) as ViewGroup
    val text: TextView = layout.findViewById(R.id.text)
    text.text = message
    val toast = Toast(activity)
    toast.duration = Toast.LENGTH_LONG
    toast.view = layout
    toast.show()
  }

  override fun navigateToMockedError() {
    // Carries no SignupData, unlike the search route.
    findNavController().navigateTo(
            LocationEntryFragmentDirections.actionLocationEntryFragmentToLocationMockedErrorFragment())
  }

  override fun navigateBack() {
    findNavController().navigateUp()
  }

  /**
   * Passes signupData on so the search screen keeps what earlier steps collected.
   */
  override fun navigateToLocationSearch(signupData: SignupData) {
    findNavController().navigateTo(
            LocationEntryFragmentDirections.actionLocationEntryFragmentToLocationSearchFragment(signupData))
  }
}

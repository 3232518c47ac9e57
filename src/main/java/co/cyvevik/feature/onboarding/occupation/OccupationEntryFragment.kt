/*
 * Runs a signup step where the user picks an occupation from a dropdown. The presenter supplies
 * the names through showOccupations, which fills the dropdown and sets the step label. Taps come
 * back as item positions through occupationSelections. The presenter then either pops back or
 * moves forward with a SignupData value passed as a navigation argument.
 */
package co.cyvevik.feature.onboarding.occupation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.modules.common.ui.dropdown.DropdownAdapter
import app.modules.features.onboarding.databinding.OccupationEntryViewBinding
import app.modules.features.onboarding.occupation.OccupationEntryPresenter
import app.modules.features.onboarding.occupation.OccupationEntryView
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.itemClickEvents
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class OccupationEntryFragment : BaseFragment(), OccupationEntryView {

  @Inject
  lateinit var presenter: OccupationEntryPresenter

  /**
   * Every call of createPresenter calls configureWindow first, then yields the presenter through
   * run.
   */
  override fun createPresenter(): ActivityPresenter
    = configureWindow(softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN).run { presenter }

  override fun backClicks(): Observable<Unit> =
      (binding as OccupationEntryViewBinding).occupationEntryBack.clicks()

  /**
   * Emits the zero-based position of the tapped item. For example, tapping the third name emits 2,
   * which indexes the list last given to showOccupations.
   */
  override fun occupationSelections(): Observable<Int> =
      (binding as OccupationEntryViewBinding).occupationEntryOccupationsDropdown
          .itemClickEvents()
          .map { it.position }

  override fun showOccupations(occupations: List<String>) {
    with(binding as OccupationEntryViewBinding) {
      // A new adapter is built on every call, replacing any earlier list.
      val adapter = DropdownAdapter(
          requireContext(),
          R.layout.dropdown_item_view,
          occupations
      )
      occupationEntryOccupationsDropdown.setAdapter(adapter)
      // getString formats the numeric resource id with the two integer arguments 4 and 6.
      occupationEntryStep.text = getString(
          2131886451,
          4,
          6
      )
    }
  }

  override fun navigateBack() {
    findNavController().popBackStack()
  }

  override fun navigateToNextStep(signupData: SignupData) {
    // signupData travels as the argument of the generated navigation action to the next entry
    // screen.
    findNavController().navigateTo(
        OccupationEntryFragmentDirections.actionOccupationEntryFragmentToNextEntryFragment(signupData)
    )
  }

  override fun createBinding(
      inflater: LayoutInflater,
      container: ViewGroup?,
      bundle: Bundle?
  ): ViewBinding =
      OccupationEntryViewBinding.inflate(inflater, container, false)
}

/*
 * Shows the identity details from a CURP for the user to confirm during onboarding, acting as the
 * view for an injected presenter. createPresenter and createBinding supply BaseFragment with the
 * presenter and layout. bindViewModel and showStep fill the screen, the two click streams report
 * taps, and goBack plus two navigate methods move away. Both navigate methods put the same
 * SignupData into their action, so onboarding state travels with navigation and is not kept in
 * this fragment.
 */
package co.cyvevik.feature.onboarding.curp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.modules.feature.onboarding.curp.ConfirmCurpDetailsPresenter
import app.modules.feature.onboarding.curp.ConfirmCurpDetailsToBirthCountryEntryAction
import app.modules.feature.onboarding.curp.ConfirmCurpDetailsToNextStepAction
import app.modules.feature.onboarding.curp.ConfirmCurpDetailsView
import app.modules.feature.onboarding.databinding.ConfirmCurpDetailsViewBinding
import co.cyvevik.feature.onboarding.curp.viewmodel.CurpDetailsViewModel
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class ConfirmCurpDetailsFragment : BaseFragment(), ConfirmCurpDetailsView {

    /**
     * Filled by dependency injection, which has to happen before createPresenter reads it.
     */
    @Inject
    lateinit var presenter: ConfirmCurpDetailsPresenter

    override fun createPresenter(): ActivityPresenter {
        // configureWindow must run before the return. presenter is lateinit, so reading it before
        // injection throws UninitializedPropertyAccessException.
        configureWindow(softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        return presenter
    }

    /**
     * Passing false returns the root without adding it to container, leaving attachment to the
     * caller.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): ViewBinding = ConfirmCurpDetailsViewBinding.inflate(
        inflater, container, false
    )

    /**
     * binding throws if this runs while no view exists. maternalLastName and birthEntity may be
     * null, which leaves those TextViews empty.
     */
    override fun bindViewModel(viewModel: CurpDetailsViewModel) {
        (binding as ConfirmCurpDetailsViewBinding).confirmCurpDetailsFirstName.text = viewModel.firstName
        (binding as ConfirmCurpDetailsViewBinding).confirmCurpDetailsPaternalLastName.text = viewModel.paternalLastName
        (binding as ConfirmCurpDetailsViewBinding).confirmCurpDetailsMaternalLastName.text = viewModel.maternalLastName
        (binding as ConfirmCurpDetailsViewBinding).confirmCurpDetailsBirthDate.text = viewModel.dateOfBirth
        (binding as ConfirmCurpDetailsViewBinding).confirmCurpDetailsGender.text = viewModel.sex
        (binding as ConfirmCurpDetailsViewBinding).confirmCurpDetailsBirthState.text = viewModel.birthEntity
    }

    /**
     * Fills the step label from the onboarding_step format string, with the fixed arguments 2 and
     * 6.
     */
    override fun showStep() {
        (binding as ConfirmCurpDetailsViewBinding).confirmCurpDetailsStep.text = getString(
            R.string.onboarding_step,
            2,
            6
        )
    }

    /**
     * Both click streams read binding, so they must be requested while the view exists.
     */
    override fun backClicks(): Observable<Unit> =
        (binding as ConfirmCurpDetailsViewBinding).confirmCurpDetailsBack.clicks()

    /**
     * clicks() emits one Unit per tap, and only while something is subscribed.
     */
    override fun nextClicks(): Observable<Unit> =
        (binding as ConfirmCurpDetailsViewBinding).confirmCurpDetailsNext.clicks()

    /**
     * findNavController throws IllegalStateException when this fragment is not inside a
     * NavHostFragment, and signupData travels inside the action.
     */
    override fun navigateToNextStep(signupData: SignupData) {
        val controller = NavHostFragment.findNavController(this)
        controller.navigateTo(ConfirmCurpDetailsToNextStepAction(signupData))
    }

    /**
     * A second forward route; the caller decides whether this or navigateToNextStep runs.
     */
    override fun navigateToBirthCountryEntry(signupData: SignupData) {
        val controller = NavHostFragment.findNavController(this)
        controller.navigateTo(ConfirmCurpDetailsToBirthCountryEntryAction(signupData))
    }

    /**
     * The Boolean from navigateUp is discarded, so a failed move up goes unreported.
     */
    override fun goBack() {
        NavHostFragment.findNavController(this).navigateUp()
    }
}

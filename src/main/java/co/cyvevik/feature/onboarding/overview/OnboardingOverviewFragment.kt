/*
 * Shows the onboarding overview under the injected presenter, which drives the
 * OnboardingOverviewView callbacks. Clicks on the next button are exposed as an Observable. The
 * presenter can then make the links in the terms text tappable, or move to the phone entry screen
 * through a fixed navigation action.
 */
package co.cyvevik.feature.onboarding.overview

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.mvp.BaseFragment
import app.modules.feature.onboarding.databinding.OnboardingOverviewViewBinding
import app.modules.feature.onboarding.overview.OnboardingOverviewPresenter
import app.modules.feature.onboarding.overview.OnboardingOverviewView
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * Fragment for the onboarding overview screens
 */
class OnboardingOverviewFragment : BaseFragment<OnboardingOverviewViewBinding>(),
    OnboardingOverviewView {

    @Inject
    lateinit var presenter: OnboardingOverviewPresenter

    override fun createPresenter(): OnboardingOverviewPresenter {
        // Before returning the presenter, this passes a theme attribute for the status bar and
        // keeps the keyboard hidden without resizing or panning the window.
        configureWindow(
            statusBarColor = R.attr.colorPrimary,
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
        return presenter
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): OnboardingOverviewViewBinding {
        return OnboardingOverviewViewBinding.inflate(inflater, container, false)
    }

    override fun enableTermsLinks() {
        // Without LinkMovementMethod, links in this TextView would be drawn but would not respond
        // to taps.
        binding.onboardingOverviewTerms2.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * @return events representing clicks on the navigation to the next screen
     */
    override fun nextClicks(): Observable<Unit> {
        return binding.onboardingOverviewNext.clicks()
    }

    override fun navigateToPhoneEntry() {
        // ActionOnlyNavDirections carries only the action id, so the phone entry screen receives
        // no arguments from here.
        findNavController().navigateTo(
            ActionOnlyNavDirections(R.id.action_onboardingOverviewFragment_to_phoneEntryFragment)
        )
    }
}

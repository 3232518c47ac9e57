/*
 * Shows a limits screen with two utilization rows, one for credit and one for direct loans, each
 * made of total, used and available texts plus a progress bar. The injected presenter is handed to
 * the base fragment through createPresenter. The view-interface overrides accept the two row view
 * models in showUtilization, expose toolbar back clicks through navigationClicks, and move back
 * through navigateBack. Every view is reached through the binding property, so these methods only
 * work while the base fragment holds an inflated binding.
 */
package co.cyvevik.feature.payment.limits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import app.core.feature.payment.databinding.LimitsOverviewViewBinding
import app.core.feature.payment.limits.LimitsOverviewPresenter
import app.core.feature.payment.limits.LimitsOverviewView
import app.core.feature.payment.model.UtilizationViewModel
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import co.cyvevik.lib.ui.navigationClicks
import co.cyvevik.nelo.R
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

internal class LimitsOverviewFragment: BaseFragment(), LimitsOverviewView {

    /**
     * Must be assigned before createPresenter() is first called, or the lateinit access throws.
     */
    @Inject
    lateinit var presenter: LimitsOverviewPresenter

    override fun createPresenter(): ActivityPresenter = presenter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        // Passing false leaves attaching the inflated layout to the fragment machinery, while the
        // container still supplies its layout params.
        return LimitsOverviewViewBinding.inflate(inflater, container, false)
    }

    override fun setToolbarTitle() {
        binding.limitsOverviewToolbar.uiToolbar.setTitle(R.string.toolbar_title_limits_overview)
    }

    override fun navigationClicks(): Observable<Unit> {
        return binding.limitsOverviewToolbar.uiToolbar.navigationClicks()
    }

    override fun navigateBack() {
        // Finds the NavController of the host containing this fragment and moves up one level in
        // its graph.
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun showUtilization(
        creditUtilization: UtilizationViewModel,
        directLoanUtilization: UtilizationViewModel
    ) {
        // Each row takes its texts exactly as formatted in its view model; only the progress value
        // is handed to the progress bar's updateProgress.
        binding.limitsOverviewCreditTotal.text = creditUtilization.title
        binding.limitsOverviewCreditUtilization.text = creditUtilization.utilization
        binding.limitsOverviewCreditAvailable.text = creditUtilization.available
        binding.limitsOverviewCreditProgress.updateProgress(creditUtilization.progress)

        binding.limitsOverviewDirectLoanTotal.text = directLoanUtilization.title
        binding.limitsOverviewDirectLoanUtilization.text = directLoanUtilization.utilization
        binding.limitsOverviewDirectLoanAvailable.text = directLoanUtilization.available
        binding.limitsOverviewDirectLoanProgress.updateProgress(directLoanUtilization.progress)
    }

    /**
     * Narrows the base binding to the concrete type by delegating to binding() on every access.
     */
    override val binding: LimitsOverviewViewBinding
        get() = binding()
}

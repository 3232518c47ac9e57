/*
 * Hosts the selfie step as a fragment driven by an injected presenter. When the presenter calls
 * openCongratulationsStep, it moves to the congratulations screen through a generated navigation
 * action that carries the flow config and the matiId.
 */
package co.cyvevik.lib.identityverification.flow.selfie

import androidx.navigation.fragment.findNavController
import app.modules.core.navigation.navigateTo
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import feature.verification.identity.flow.BaseIdVerificationFragment
import feature.verification.identity.flow.steps.selfie.SelfieStepContract
import javax.inject.Inject

class SelfieStepFragment : BaseIdVerificationFragment<SelfieStepContract.View>(), SelfieStepContract.View {

    @Inject
    lateinit var selfieStepPresenter: SelfieStepContract.Presenter

    /**
     * The other ID steps build ToolbarInfo with its defaults, but this step passes 0, false and
     * the SELFIE style.
     */
    override fun getToolbarInfo() = ToolbarInfo(0, false, ToolbarInfo.Style.SELFIE)

    override fun createPresenter() = selfieStepPresenter

    override fun openCongratulationsStep(matiId: String, config: IdentityVerificationFlowConfig) {
        // Arguments go in as config then matiId, swapped from this method's parameters.
        val action = SelfieStepFragmentDirections.actionSelfieStepFragmentToCongratulationsStepFragment(config, matiId)
        findNavController().navigateTo(action)
    }

}

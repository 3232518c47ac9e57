/*
 * Hosts the front-of-ID step as a fragment driven by an injected presenter. When the presenter
 * calls openBackOfIdStep, it moves to the back-of-ID screen through a generated navigation action
 * that carries the flow config and the matiId.
 */
package co.cyvevik.lib.identityverification.flow.id.front

import androidx.navigation.fragment.findNavController
import app.modules.core.navigation.navigateTo
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import feature.verification.identity.flow.BaseIdVerificationFragment
import feature.verification.identity.flow.steps.document.front.FrontOfIdStepContract
import javax.inject.Inject

class FrontOfIdStepFragment : BaseIdVerificationFragment<FrontOfIdStepContract.View>(), FrontOfIdStepContract.View {

    @Inject
    lateinit var frontOfIdStepPresenter: FrontOfIdStepContract.Presenter

    override fun getToolbarInfo() = ToolbarInfo()

    override fun createPresenter() = frontOfIdStepPresenter

    override fun openBackOfIdStep(matiId: String, config: IdentityVerificationFlowConfig) {
        // The action takes config first and matiId second, the reverse of this method's parameter
        // order.
        val action = FrontOfIdStepFragmentDirections.actionFrontOfIdStepFragmentToBackOfIdStepFragment(config, matiId)
        findNavController().navigateTo(action)
    }
}

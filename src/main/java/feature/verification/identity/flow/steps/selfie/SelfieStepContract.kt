/*
 * Selfie step contract: its screen can open the congratulations step, passing on the check id and
 * flow config.
 */
package feature.verification.identity.flow.steps.selfie

import app.modules.lock.pin.mvp.MvpPresenter
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import feature.verification.identity.flow.IdVerificationStepView

interface SelfieStepContract {
    interface View : IdVerificationStepView {
        fun openCongratulationsStep(matiId: String, config: IdentityVerificationFlowConfig)
    }

    interface Presenter : MvpPresenter<View>
}

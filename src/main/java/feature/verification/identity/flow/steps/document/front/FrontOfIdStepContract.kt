/*
 * Front-of-ID step contract: its screen can open the back step, passing on the same check id and
 * flow config.
 */
package feature.verification.identity.flow.steps.document.front

import app.modules.lock.pin.mvp.MvpPresenter
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import feature.verification.identity.flow.IdVerificationStepView

interface FrontOfIdStepContract {
    interface View : IdVerificationStepView {
        fun openBackOfIdStep(matiId: String, config: IdentityVerificationFlowConfig)
    }

    interface Presenter : MvpPresenter<View>
}

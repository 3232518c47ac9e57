/*
 * Back-of-ID step contract: its screen also opens the next destination by id, using a flag the
 * presenter supplies.
 */
package feature.verification.identity.flow.steps.document.back

import app.modules.lock.pin.mvp.MvpPresenter
import feature.verification.identity.flow.IdVerificationStepView

interface BackOfIdStepContract {
    interface View : IdVerificationStepView {
        fun openNextStep(destinationId: Int, withExtras: Boolean)
    }

    interface Presenter : MvpPresenter<View>
}

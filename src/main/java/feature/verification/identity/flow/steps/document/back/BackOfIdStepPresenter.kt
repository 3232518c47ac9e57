/*
 * Last document step. It uploads the back page, then sends the screen to the end-of-flow
 * destination named in the navigation args' config.
 */
package feature.verification.identity.flow.steps.document.back

import co.cyvevik.core.network.NeloApi
import co.cyvevik.lib.identityverification.flow.id.back.BackOfIdStepFragmentArgs
import com.squareup.moshi.Moshi
import feature.verification.identity.flow.IdVerificationStepPresenter
import javax.inject.Inject

/** Uploads the back of the ID, the last capture; then the flow ends where its config says. */
class BackOfIdStepPresenter @Inject constructor(
    private val view: BackOfIdStepContract.View,
    private val args: BackOfIdStepFragmentArgs,
    api: NeloApi,
    moshi: Moshi
) : IdVerificationStepPresenter<BackOfIdStepContract.View>(view, args.matiId, api, moshi),
    BackOfIdStepContract.Presenter {

    /**
     * In the same group 0 as the front page, with file name back.jpg.
     */
    override val input = idPage("back")

    /**
     * The config's activity flag is passed as openNextStep's withExtras argument.
     */
    override fun onUploaded() =
        view.openNextStep(args.config.endOfFlowDestinationId, args.config.isEndOfFlowDestinationActivity)
}

/*
 * Front page step. It uploads front.jpg in document group 0, then passes the check id and config
 * from its args unchanged to the back step.
 */
package feature.verification.identity.flow.steps.document.front

import co.cyvevik.core.network.NeloApi
import co.cyvevik.lib.identityverification.flow.id.front.FrontOfIdStepFragmentArgs
import com.squareup.moshi.Moshi
import feature.verification.identity.flow.IdVerificationStepPresenter
import javax.inject.Inject

/** Uploads the front of the ID, then the back is next. */
class FrontOfIdStepPresenter @Inject constructor(
    private val view: FrontOfIdStepContract.View,
    private val args: FrontOfIdStepFragmentArgs,
    api: NeloApi,
    moshi: Moshi
) : IdVerificationStepPresenter<FrontOfIdStepContract.View>(view, args.matiId, api, moshi),
    FrontOfIdStepContract.Presenter {

    /**
     * Shares group 0 with the back page, so both pages form one document.
     */
    override val input = idPage("front")

    override fun onUploaded() = view.openBackOfIdStep(args.matiId, args.config)
}

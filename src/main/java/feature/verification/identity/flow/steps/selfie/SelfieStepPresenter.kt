/*
 * Selfie step. Each capture is uploaded as a selfie-photo input. Success opens the congratulations
 * step with the check id and config from the args.
 */
package feature.verification.identity.flow.steps.selfie

import co.cyvevik.core.network.NeloApi
import co.cyvevik.lib.identityverification.flow.selfie.SelfieStepFragmentArgs
import co.cyvevik.lib.networkingmodels.VerificationDocument
import co.cyvevik.lib.networkingmodels.VerificationInput
import com.squareup.moshi.Moshi
import feature.verification.identity.flow.IdVerificationStepPresenter
import javax.inject.Inject

/** Uploads the selfie, then the ID's pages follow. */
class SelfieStepPresenter @Inject constructor(
    private val view: SelfieStepContract.View,
    private val args: SelfieStepFragmentArgs,
    api: NeloApi,
    moshi: Moshi
) : IdVerificationStepPresenter<SelfieStepContract.View>(view, args.matiId, api, moshi),
    SelfieStepContract.Presenter {

    /**
     * Unlike idPage, this leaves group and the document's other fields at their defaults; the file
     * is named selfie.jpg.
     */
    override val input = VerificationInput("selfie-photo", data = VerificationDocument("selfie.jpg"))

    override fun onUploaded() = view.openCongratulationsStep(args.matiId, args.config)
}

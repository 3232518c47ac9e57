/*
 * onCreate fills the title and skip texts and the skip visibility from the flow config, then
 * subscribes to the four click streams. All subscriptions, including the identity request, share
 * one CompositeDisposable that onDestroy clears. Support and back each map to a single view call,
 * while continue goes through createIdentity.
 */
package app.common.ui.identity.flow.entry

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.lib.identityverification.flow.entry.EntryStepFragmentArgs
import co.cyvevik.lib.networkingmodels.CreateIdentityRequest
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Entry of the identity check ([args] config): continue opens an identity check at the backend,
 * whose id names the captures that follow; skip goes where the flow would end.
 */
class EntryStepPresenter @Inject constructor(
    private val view: EntryStepView,
    private val args: EntryStepFragmentArgs,
    private val api: NeloApi,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        val config = args.config
        view.setTitleText(config.entryStepDescription)
        view.setSkipText(config.skipText)
        view.setSkipVisible(config.isSkippable)
        disposables.addAll(
            view.continueClicks.subscribe { createIdentity() },
            view.skipClicks.subscribe { view.navigateToDestination(config.endOfFlowDestinationId) },
            view.supportClicks.subscribe { view.showDefaultToast() },
            view.backClicks.subscribe { view.goBack() }
        )
    }

    /**
     * Sends a request with no flow id. The id in the answer is passed to navigateToStep together
     * with the same config.
     */
    private fun createIdentity() {
        // The buttons are disabled for the request, and only a failure re-enables them, because
        // success leaves the screen.
        view.setButtonsEnabled(false)
        disposables.add(
            api.createIdentity(CreateIdentityRequest(flowId = null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.navigateToStep(it.id, args.config) }) { e ->
                    view.showToast(R.string.wtf_error_oops, e.errorText(moshi))
                    view.setButtonsEnabled(true)
                }
        )
    }

    override fun onDestroy() = disposables.clear()
}

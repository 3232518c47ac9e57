/*
 * The entry step's View takes in four click streams and sends out setters and navigation calls.
 * The title and skip texts are string resource ids.
 */
package app.common.ui.identity.flow.entry

import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import io.reactivex.rxjava3.core.Observable

/** The View of the identity check's entry step: what the check is, then continue, skip or help. */
interface EntryStepView {
    val continueClicks: Observable<Unit>
    val backClicks: Observable<Unit>
    val supportClicks: Observable<Unit>
    val skipClicks: Observable<Unit>
    fun setTitleText(titleText: Int)
    fun setSkipText(skipText: Int)
    fun setSkipVisible(isSkippable: Boolean)
    fun setButtonsEnabled(enabled: Boolean)
    /**
     * matiId is the id the backend gave the new identity check.
     */
    fun navigateToStep(matiId: String, config: IdentityVerificationFlowConfig)
    fun navigateToDestination(identityVerificationDestinationId: Int)
    fun goBack()
    fun showDefaultToast()
    /**
     * Either argument may be null.
     */
    fun showToast(stringRes: Int?, text: String?)
}

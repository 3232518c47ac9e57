/*
 * The PIN step's View takes in PIN entries, retry and back as Observables and exposes the
 * description, PIN clearing, loading, messages and navigation as commands.
 */
package app.core.feature.onboarding.pin

import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.lib.networkingmodels.ActionType
import io.reactivex.rxjava3.core.Observable

/** The new account's PIN; entering it twice creates the account. */
interface SetPinView {
    /**
     * Takes a string resource, a text or both, and the presenter passes only resources.
     */
    fun setDescription(messageResId: Int?, message: String?)
    fun clearPin()
    fun connectInput()
    fun backClicks(): Observable<Unit>
    fun pinChanges(): Observable<String>
    fun setLoading(loading: Boolean)
    fun retryClicks(): Observable<Unit>
    /**
     * Gets the sign-up data with the PIN already filled in.
     */
    fun navigateToWaitlist(message: String?, signupData: SignupData)
    fun navigateToIdentityVerification()
    fun navigateBack()
    fun onBackgrounded()
    fun handleAction(type: ActionType)
    fun showError(message: String?)
    fun showModalMessage(messageResId: Int?, message: String?, showNegative: Boolean)
}

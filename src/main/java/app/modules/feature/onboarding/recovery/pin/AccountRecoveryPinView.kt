/*
 * Contract for the new-PIN step: PIN strings and back clicks come in; the description switches
 * between the prompts; showToast takes a resource id, then a text.
 */
package app.modules.feature.onboarding.recovery.pin

import io.reactivex.rxjava3.core.Observable

interface AccountRecoveryPinView {
    fun getPinInput(): Observable<String>
    fun setLoading(isLoading: Boolean)
    fun showToast(messageResId: Int?, messageText: String?)
    fun backClicks(): Observable<Unit>
    fun setDescription(messageResId: Int)
    fun clearInput()
    fun navigateToMainSplash()
    fun navigateBack()
    fun attachInputConnection()
}

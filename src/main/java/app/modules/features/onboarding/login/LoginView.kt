/*
 * Contract of the PIN log-in screen: its streams feed the presenter, which answers through the
 * setters and the navigation calls.
 */
package app.modules.features.onboarding.login

import io.reactivex.rxjava3.core.Observable

interface LoginView {
    fun backClicks(): Observable<Unit>
    fun bindNumberEntry()
    fun setLoading(loading: Boolean)
    fun clearPinEntry()
    fun forgotClicks(): Observable<Unit>
    fun navigateToMainSplash()
    fun navigateToRecoverySupport(text: String?)
    fun navigateToRecoveryEmail(text: String?)
    fun pinCompletions(): Observable<String>
    fun navigateBack()
    fun showToast(message: String?, messageId: Int?)
}

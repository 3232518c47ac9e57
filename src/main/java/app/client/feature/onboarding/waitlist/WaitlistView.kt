/*
 * Contract the waitlist presenter drives: click and dismiss streams come in, and message, modal,
 * toast and navigation calls go out.
 */
package app.client.feature.onboarding.waitlist

import io.reactivex.rxjava3.core.Observable

/** Sign-up is not open at the user's address yet: the waitlist. */
interface WaitlistView {
    fun openPhoneEntry()
    fun modalDismissEvents(): Observable<Unit>
    fun joinClicks(): Observable<Unit>
    fun setMessage(text: String?)
    fun goBack()
    fun showModal(text: String?)
    fun backClicks(): Observable<Unit>
    fun emitModalDismiss()
    fun showToast(messageRes: Int?, message: String?)
}

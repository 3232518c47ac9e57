/*
 * Declares the e-mail edit contract: doneEmailClicks carries the typed address, and showToast
 * takes either a string resource or custom text, both nullable.
 */
package app.ui.feature.email

import io.reactivex.rxjava3.core.Observable

interface EmailEditView {
    fun setDoneEnabled(enabled: Boolean)
    fun setEmail(email: String?)
    fun setResendEmailVisible(visible: Boolean)
    fun navigateBack()
    fun backClicks(): Observable<Unit>
    fun doneEmailClicks(): Observable<String>
    fun resendEmailClicks(): Observable<Unit>
    fun showToast(message: Int?, customMessage: String?)
}

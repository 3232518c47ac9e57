/*
 * The screen contract the confirm presenter drives: the Observable members are user events it
 * subscribes to in onCreate, and the rest are commands it calls on the main thread.
 */
package co.cyvevik.feature.onboarding.otprecovery.confirm

import io.reactivex.rxjava3.core.Observable

interface OtpRecoveryConfirmView {
    fun setInputEnabled(enabled: Boolean)
    fun nextClicks(): Observable<String>
    fun setNextEnabled(enabled: Boolean)
    /**
     * Codes taken from SMS, which the presenter copies into the field with setCode.
     */
    fun smsCodes(): Observable<String>
    fun setCodeLength(length: Int)
    fun navigateToPin()
    /**
     * Receives the new phone number from the navigation args.
     */
    fun setDescription(target: String?)
    fun navigateBack()
    fun backClicks(): Observable<Unit>
    fun codeChanges(): Observable<String>
    fun setCode(code: String)
    /**
     * Takes the message first and the resource second, the reverse order of the e-mail screen's
     * showToast.
     */
    fun showToast(message: String?, messageRes: Int?)
}

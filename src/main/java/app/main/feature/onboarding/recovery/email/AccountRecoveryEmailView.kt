/*
 * View contract for the recovery-code step: the presenter reads code edits and submits as strings,
 * and toggles input and submit separately.
 */
package app.main.feature.onboarding.recovery.email

import io.reactivex.rxjava3.core.Observable

interface AccountRecoveryEmailView {
    fun navigateBack()
    fun navigateToPin()
    fun backClicks(): Observable<Unit>
    fun showToast(messageRes: Int?, messageString: String?)
    fun openSupport()
    fun supportClicks(): Observable<Unit>
    fun setInputEnabled(enabled: Boolean)
    fun setSubmitEnabled(enabled: Boolean)
    fun submitClicks(): Observable<String>
    fun showDescription(text: String?)
    fun codeTextChanges(): Observable<String>
}

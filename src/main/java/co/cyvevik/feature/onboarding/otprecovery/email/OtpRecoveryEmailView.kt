/*
 * The e-mail code screen's contract: Observables are events the presenter subscribes to, and the
 * rest are commands it calls, with setupMask called first.
 */
package co.cyvevik.feature.onboarding.otprecovery.email

import io.reactivex.rxjava3.core.Observable

interface OtpRecoveryEmailView {
    fun setInputEnabled(enabled: Boolean)
    fun nextClicks(): Observable<String>
    fun setNextEnabled(enabled: Boolean)
    fun navigateToPhone()
    fun navigateBack()
    fun backClicks(): Observable<Unit>
    fun setupMask()
    /**
     * Resource first and message second here, the opposite order of the confirm view's showToast.
     */
    fun showToast(messageRes: Int?, message: String?)
    fun inputChanges(): Observable<String>
}

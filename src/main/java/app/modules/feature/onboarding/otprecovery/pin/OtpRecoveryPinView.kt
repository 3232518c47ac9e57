/*
 * Contract for the PIN step of a phone change: PIN strings and back clicks come in; loading state,
 * entry clearing, toasts and navigation go out.
 */
package app.modules.feature.onboarding.otprecovery.pin

import io.reactivex.rxjava3.core.Observable

interface OtpRecoveryPinView {
    fun backClicks(): Observable<Unit>
    fun pinInput(): Observable<String>
    fun setLoading(pinLoading: Boolean)
    fun bindInputConnection()
    fun clearPinEntry()
    fun navigateBack()
    fun navigateToMainSplash()
    fun showToast(message: String?, messageResId: Int?)
}

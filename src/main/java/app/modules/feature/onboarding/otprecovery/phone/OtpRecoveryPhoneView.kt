/*
 * Contract for the new-number screen: submitted numbers come in; toasts, button state and
 * navigation go out. showToast takes a resource id first and a text second, and either may be
 * null.
 */
package app.modules.feature.onboarding.otprecovery.phone

import app.modules.core.ui.result.ActivityResult
import co.cyvevik.lib.ui.phone.PhoneNumberData
import io.reactivex.rxjava3.core.Observable

interface OtpRecoveryPhoneView {
    fun activityResults(): Observable<ActivityResult>
    fun showToast(messageResId: Int?, message: String?)
    fun navigateToConfirm(data: PhoneNumberData)
    fun phoneNumberClicks(): Observable<PhoneNumberData>
    fun suggestPhoneNumbers()
    fun setPhoneNumber(data: PhoneNumberData)
    fun setNextEnabled(enabled: Boolean)
}

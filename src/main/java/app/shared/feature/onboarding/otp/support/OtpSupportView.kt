/*
 * The help sheet's three click streams, plus its toasts and navigation outputs.
 */
package app.shared.feature.onboarding.otp.support

import co.cyvevik.lib.ui.phone.PhoneNumberData
import io.reactivex.rxjava3.core.Observable

interface OtpSupportView {
    fun getSendViaSmsClicks(): Observable<Unit>
    fun dismissSheet()
    fun openSupportScreen()
    fun navigateToOtpVerification(phoneNumberData: PhoneNumberData)
    fun getRecoverAccountClicks(): Observable<Unit>
    fun getSupportClicks(): Observable<Unit>
    fun showToast(resId: Int?, message: String?)
    fun navigateToOtpRecovery()
}

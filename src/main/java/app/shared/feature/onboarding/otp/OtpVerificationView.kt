/*
 * The code screen's inputs (text, SMS codes, Next, back, support) and outputs: text, input state,
 * toasts, and the login, sign-up and support routes.
 */
package app.shared.feature.onboarding.otp

import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.lib.ui.phone.PhoneNumberData
import io.reactivex.rxjava3.core.Observable

interface OtpVerificationView {
    fun showToast(message: String?, resId: Int?)
    fun setDescription(description: String?)
    fun setInputEnabled(enabled: Boolean)
    fun navigateToSignup(signupData: SignupData)
    fun setOtpText(text: String)
    fun setNextEnabled(enabled: Boolean)
    fun setMaxLength(length: Int)
    fun navigateToSupportSheet(phoneNumberData: PhoneNumberData)
    fun getOtpTextChanges(): Observable<String>
    fun getSmsCodes(): Observable<String>
    fun navigateToLogin()
    /**
     * Emits the entered code; the presenter sends it to confirmVerificationCode.
     */
    fun getNextClicks(): Observable<String>
    fun getBackClicks(): Observable<Unit>
    fun getSupportClicks(): Observable<Unit>
    fun navigateBack()
}

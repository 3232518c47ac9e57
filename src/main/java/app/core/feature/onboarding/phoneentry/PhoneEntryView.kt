/*
 * The phone step's View takes in lifecycle events and submitted numbers and sends out toasts, Next
 * state, number suggestions and navigation.
 */
package app.core.feature.onboarding.phoneentry

import app.modules.common.base.lifecycle.FragmentEvent
import co.cyvevik.lib.ui.phone.PhoneNumberData
import io.reactivex.rxjava3.core.Observable

interface PhoneEntryView {
    fun viewEvents(): Observable<FragmentEvent>
    /**
     * Takes a string resource, a text or both.
     */
    fun showToast(resId: Int?, message: String?)
    fun setNextEnabled(enabled: Boolean)
    fun phoneNumberSubmits(): Observable<PhoneNumberData>
    fun setPhoneNumber(data: PhoneNumberData)
    fun suggestPhoneNumbers()
    fun navigateToOtpVerification(phoneNumberData: PhoneNumberData)
}

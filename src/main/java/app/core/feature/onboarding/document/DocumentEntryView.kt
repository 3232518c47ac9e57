/*
 * The CURP step's View takes in text and clicks as Observables and sends out progress, Next state,
 * toasts and navigation.
 */
package app.core.feature.onboarding.document

import co.cyvevik.feature.onboarding.curp.viewmodel.CurpDetailsViewModel
import co.cyvevik.feature.onboarding.data.SignupData
import io.reactivex.rxjava3.core.Observable

/** Sign-up step 1: the CURP. */
interface DocumentEntryView {
    fun navigateToCurpDetails(signupData: SignupData, curpDetails: CurpDetailsViewModel)
    fun navigateBack()
    fun backClicks(): Observable<Unit>
    fun setupViews()
    fun showProgress(show: Boolean)
    /**
     * The presenter passes the backend message and null info.
     */
    fun navigateToError(message: String?, info: String?)
    /**
     * Takes a text, a string resource or both.
     */
    fun showToast(message: String?, messageRes: Int?)
    fun nextClicks(): Observable<String>
    fun editTextChanges(): Observable<String>
    fun setNextEnabled(enabled: Boolean)
}

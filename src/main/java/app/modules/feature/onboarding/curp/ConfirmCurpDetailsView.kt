/*
 * The presenter calls bindViewModel and showStep once at creation, then subscribes to the two
 * click streams; each navigate method gets the signupData to pass on.
 */
package app.modules.feature.onboarding.curp

import co.cyvevik.feature.onboarding.curp.viewmodel.CurpDetailsViewModel
import co.cyvevik.feature.onboarding.data.SignupData
import io.reactivex.rxjava3.core.Observable

/** Sign-up step 2: the person read from the CURP. */
interface ConfirmCurpDetailsView {
    fun bindViewModel(viewModel: CurpDetailsViewModel)
    fun showStep()
    fun backClicks(): Observable<Unit>
    fun nextClicks(): Observable<Unit>
    fun navigateToNextStep(signupData: SignupData)
    fun navigateToBirthCountryEntry(signupData: SignupData)
    fun goBack()
}

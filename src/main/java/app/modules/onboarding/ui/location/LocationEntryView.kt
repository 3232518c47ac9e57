/*
 * The location step's clicks, fetch feedback and three exits: back, the mock error, and location
 * search.
 */
package app.modules.onboarding.ui.location

import co.cyvevik.feature.onboarding.data.SignupData
import io.reactivex.rxjava3.core.Observable

/** Sign-up step 5: the device's location. */
interface LocationEntryView {
    fun showStep()
    val backClicks: Observable<Unit>
    val shareClicks: Observable<Unit>
    fun setFetchingIndicatorVisible(visible: Boolean)
    fun setShareEnabled(enabled: Boolean)
    fun showToast(messageRes: Int)
    fun navigateToMockedError()
    fun navigateBack()
    fun navigateToLocationSearch(signupData: SignupData)
}

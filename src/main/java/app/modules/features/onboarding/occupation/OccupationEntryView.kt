/*
 * Contract of the occupation step: it lists labels, reports picks by position and moves on with
 * the updated sign-up data.
 */
package app.modules.features.onboarding.occupation

import co.cyvevik.feature.onboarding.data.SignupData
import io.reactivex.rxjava3.core.Observable

/** Sign-up step 4: the occupation. */
interface OccupationEntryView {
    fun backClicks(): Observable<Unit>
    fun occupationSelections(): Observable<Int>
    fun showOccupations(occupations: List<String>)
    fun navigateBack()
    fun navigateToNextStep(signupData: SignupData)
}

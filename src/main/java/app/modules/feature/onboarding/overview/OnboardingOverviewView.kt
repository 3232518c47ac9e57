/*
 * Contract for the first screen: links are set up, Next clicks come in, navigation goes out.
 */
package app.modules.feature.onboarding.overview

import io.reactivex.rxjava3.core.Observable

interface OnboardingOverviewView {
    fun enableTermsLinks()
    fun nextClicks(): Observable<Unit>
    fun navigateToPhoneEntry()
}

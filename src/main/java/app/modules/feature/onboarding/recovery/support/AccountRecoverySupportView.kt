/*
 * Contract for the support screen: two click streams come in, description and navigation go out.
 * setDescription accepts null.
 */
package app.modules.feature.onboarding.recovery.support

import io.reactivex.rxjava3.core.Observable

interface AccountRecoverySupportView {
    fun backClicks(): Observable<Unit>
    fun setDescription(string: String?)
    fun supportClicks(): Observable<Unit>
    fun navigateBack()
    fun openSupport()
}

/*
 * The sign-up error screen: its text, and the support action.
 */
package app.modules.onboarding.ui.error

import io.reactivex.rxjava3.core.Observable

/** Why sign-up cannot go on. */
interface SignupErrorView {
    fun showError(text: String, additionalInfo: String)
    fun contactSupport()
    val supportClicks: Observable<Unit>
}

/*
 * Declares the routes the splash screen can take at start, plus an error display whose modal
 * positive button is exposed as a click stream by observeModalActionPositiveClicks.
 */
package app.shared.main.splash

import io.reactivex.rxjava3.core.Observable

/** Where the app goes at start, and the retryable error. */
interface MainSplashFragmentView {
    fun openOffboarding()
    fun openUpgrade(title: String?, subtitle: String?, deepLink: String?)
    fun showSupport(referral: String?)
    fun openLoggedOut()
    fun openLoggedIn()
    fun openPinUnlock()
    fun showError(errorResId: Int?, errorMessage: String?)
    fun observeModalActionPositiveClicks(): Observable<Unit>
    fun onContentShown()
    fun onContentHidden()
}

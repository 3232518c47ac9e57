/*
 * The offboarding screen: page load, loading and completion events, progress display, and return
 * to splash.
 */
package app.modules.main.offboarding

import io.reactivex.rxjava3.core.Observable

interface OffboardingView {
    fun showProgress(show: Boolean)
    fun loadWebPage()
    fun completeEvents(): Observable<Unit>
    fun loadingChanges(): Observable<Boolean>
    fun navigateToSplash()
}

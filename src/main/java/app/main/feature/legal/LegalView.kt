/*
 * View contract and menu choices for the legal screen; LegalPresenter maps each LegalMenuItem from
 * menuClicks to the matching open call.
 */
package app.main.feature.legal

import io.reactivex.rxjava3.core.Observable

enum class LegalMenuItem { PRIVACY_POLICY, SOFTWARE_LICENSES, TERMS_AND_CONDITIONS }

interface LegalView {
    fun showVersion(versionCode: Int, versionName: String, flavor: String)
    fun menuClicks(): Observable<LegalMenuItem>
    fun openTermsAndConditions()
    fun openPrivacyPolicy()
    fun openSoftwareLicenses()
    fun setupToolbar()
    fun toolbarNavigationClicks(): Observable<Unit>
    fun navigateBack()
}

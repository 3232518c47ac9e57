/*
 * Contract between the employee settings screen and its presenter. Each switch pairs a setter,
 * which shows a state, with a stream of the user's changes, and each button exposes its clicks as
 * a stream. The presenter reads input only from these streams and answers through the setters, the
 * show methods and the navigation calls.
 */
package app.modules.features.employeesettings

import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import io.reactivex.rxjava3.core.Observable

interface EmployeeSettingsView {
    fun setDevelopmentServerChecked(checked: Boolean)
    fun developmentServerChanges(): Observable<Boolean>
    fun setEnableExperimentsChecked(checked: Boolean)
    fun enableExperimentsChanges(): Observable<Boolean>
    fun setStubbedResponsesChecked(checked: Boolean)
    fun stubbedResponsesChanges(): Observable<Boolean>
    /**
     * Takes null when there is no token to show.
     */
    fun setNotificationToken(token: String?)
    fun setUuid(uuid: String)
    fun notificationTokenClicks(): Observable<String>
    fun uuidClicks(): Observable<String>
    fun showToken(token: String)
    fun showUuid(uuid: String)
    fun adminAuthSetClicks(): Observable<Unit>
    fun adminAuthClearClicks(): Observable<Unit>
    fun identityVerificationClicks(): Observable<Unit>
    fun offboardingClicks(): Observable<Unit>
    fun toolbarNavigationClicks(): Observable<Unit>
    fun navigateToIdentityVerification(config: IdentityVerificationFlowConfig)
    fun startOffboarding()
    fun navigateUp()
    fun navigateToOffboarding()
}

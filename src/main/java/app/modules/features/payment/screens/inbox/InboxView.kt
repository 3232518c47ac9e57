/*
 * Contract of the inbox screen. It reports toolbar clicks and notification button clicks, the
 * latter as an action type with its URL, and it shows rows, loading and errors. Its navigation
 * calls carry out the screen changes the presenter picks.
 */
package app.modules.features.payment.screens.inbox

import app.modules.features.payment.viewmodels.NotificationViewModel
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import co.cyvevik.lib.networkingmodels.ActionType
import io.reactivex.rxjava3.core.Observable

interface InboxView {
    fun bindViews()
    fun getToolbarNavigationClicks(): Observable<Unit>
    fun getActionClicks(): Observable<Pair<ActionType, String>>
    fun showNotifications(notifications: List<NotificationViewModel>)
    fun setLoading(isLoading: Boolean)
    fun navigateBack()
    fun showMessage(message: String?)
    fun showToast(messageRes: Int?, message: String?)
    fun openWebView(url: String)
    fun navigateToIdentityVerification(config: IdentityVerificationFlowConfig)
    fun startDefaultFlow()
}

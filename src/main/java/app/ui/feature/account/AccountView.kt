/*
 * Declares the Account tab's view contract: display setters, navigation calls, and click streams
 * for the menu rows (one AccountMenuItem per row) and for the log-out sheet's primary action.
 */
package app.ui.feature.account

import io.reactivex.rxjava3.core.Observable

enum class AccountMenuItem { EMPLOYEE_SETTINGS, PERSONAL_INFORMATION, SECURITY, LEGAL, SUPPORT, LOGOUT, FAQ }

interface AccountView {
    fun logScreenView()
    fun setDisplayName(displayName: String?)
    fun setEmployeeSettingsVisible(visible: Boolean)
    fun openAccountActivity()
    fun openFaq()
    fun showModalBottomSheet()
    fun modalPrimaryActionClicks(): Observable<Unit>
    fun onSheetShown()
    fun onSheetHidden()
    fun menuItemClicks(): Observable<AccountMenuItem>
}

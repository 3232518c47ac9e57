/*
 * Contract for the security screen. Update-PIN clicks arrive as SecurityAction values, and
 * UPDATE_PIN is the only one.
 */
package app.modules.feature.security

import io.reactivex.rxjava3.core.Observable

enum class SecurityAction { UPDATE_PIN }

interface SecurityView {
    fun showBiometricUnlock(visible: Boolean)
    fun biometricCheckedChanges(): Observable<Boolean>
    fun updatePinClicks(): Observable<SecurityAction>
    fun navigationClicks(): Observable<Unit>
    fun launchUpdatePin()
    fun navigateBack()
    fun setBiometricChecked(checked: Boolean)
}

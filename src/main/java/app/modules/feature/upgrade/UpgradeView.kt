/*
 * Contract for the upgrade screen: clicks come in, texts and link opening go out. openLink accepts
 * null.
 */
package app.modules.feature.upgrade

import io.reactivex.rxjava3.core.Observable

interface UpgradeView {
    fun upgradeClicks(): Observable<Unit>
    fun setButtonText(text: String?)
    fun setMessage(text: String)
    fun openLink(url: String?)
}

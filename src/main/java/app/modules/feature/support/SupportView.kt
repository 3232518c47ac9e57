/*
 * Contract for the support screen: clicks come in, text and a toast go out.
 */
package app.modules.feature.support

import io.reactivex.rxjava3.core.Observable

interface SupportView {
    fun supportClicks(): Observable<Unit>
    fun showText(text: String)
    fun showToast()
}

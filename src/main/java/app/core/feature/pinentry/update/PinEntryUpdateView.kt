/*
 * PinChange carries the two PINs that one next-button click submits; the view exposes its clicks
 * as Observables and shows the sheet and toasts.
 */
package app.core.feature.pinentry.update

import io.reactivex.rxjava3.core.Observable

data class PinChange(val oldPin: String, val newPin: String)

interface PinEntryUpdateView {
    fun confirmUpdateClicks(): Observable<Unit>
    fun nextButtonClicks(): Observable<PinChange>
    fun backButtonClicks(): Observable<Unit>
    fun showSuccessSheet(description: String?)
    fun setupPinInputs()
    fun goBack()
    fun showToast(message: Int?, messageString: String?)
}

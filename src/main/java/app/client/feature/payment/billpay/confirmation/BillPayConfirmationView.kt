/*
 * Contract for the bill payment confirmation screen: render, click streams, snackbar, URL opening
 * and back navigation.
 */
package app.client.feature.payment.billpay.confirmation

import co.cyvevik.feature.payment.viewmodel.BillPayConfirmationViewModel
import io.reactivex.rxjava3.core.Observable

interface BillPayConfirmationView {
    fun showSnackbar(resId: Int, text: String)
    fun copyClicks(): Observable<String>
    fun render(viewModel: BillPayConfirmationViewModel)
    fun goBack()
    fun doneClicks(): Observable<Unit>
    fun actionClicks(): Observable<Unit>
    fun openUrl(url: String)
}

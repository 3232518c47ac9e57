/*
 * Sets the SPEI instructions screen contract: toolbar back clicks, CLABE clicks, sharing a text
 * and binding the payment model.
 */
package app.core.feature.repayment.complete

import app.core.feature.repayment.model.CompletePaymentViewModel
import io.reactivex.rxjava3.core.Observable

interface CompletePaymentView {
    fun toolbarNavigationClicks(): Observable<Unit>
    fun navigateBack()
    fun clabeClicks(): Observable<Unit>
    fun shareText(text: String?)
    fun setToolbarTitle()
    fun bindViewModel(viewModel: CompletePaymentViewModel)
}

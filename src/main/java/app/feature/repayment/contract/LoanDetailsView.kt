/*
 * Contract between the loan details screen and its presenter: the presenter pushes amounts,
 * reference, messages and progress in, and reads navigation and reference taps back as Unit
 * streams.
 */
package app.feature.repayment.contract

import app.feature.repayment.model.LoanDetailsViewModel
import app.feature.repayment.model.LoanReference
import io.reactivex.rxjava3.core.Observable

interface LoanDetailsView {
    fun showOverview(viewModel: LoanDetailsViewModel)
    fun setToolbarTitle()
    fun showReference(reference: LoanReference?)
    fun showMessage(resId: Int, text: String)
    fun showProgress(isVisible: Boolean)
    fun navigationClicks(): Observable<Unit>
    fun referenceClicks(): Observable<Unit>
    fun showToast(text: String?)
    fun navigateBack()
}

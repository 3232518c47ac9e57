package app.core.feature.repayment.payment

import app.core.feature.repayment.viewmodel.BreakdownItem
import app.core.feature.repayment.viewmodel.PaymentDetailsViewModel
import io.reactivex.rxjava3.core.Observable

interface PaymentDetailsView {
    fun initView()
    fun breakdownItemClicks(): Observable<BreakdownItem>
    fun bindDetails(viewModel: PaymentDetailsViewModel)
    fun updateBreakdown(title: String?, breakdown: List<BreakdownItem>)
    fun navigateToLoanDetails(key: String)
    fun navigationClicks(): Observable<Unit>
    fun navigateBack()
    fun showProgress(show: Boolean)
    fun showToast(textId: Int?, text: String?)
}

package app.core.feature.repayment.past

import app.core.feature.repayment.viewmodel.BreakdownItem
import app.core.feature.repayment.model.PastPaymentDetailsViewModel
import io.reactivex.rxjava3.core.Observable

interface PastPaymentDetailsView {
    fun initView()
    fun breakdownItemClicks(): Observable<BreakdownItem>
    fun bindDetails(viewModel: PastPaymentDetailsViewModel)
    fun updateBreakdown(title: String?, breakdown: List<BreakdownItem>)
    fun navigateToLoanDetails(key: String)
    fun navigationClicks(): Observable<Unit>
    fun navigateBack()
    fun showProgress(show: Boolean)
    fun showToast(textId: Int?, text: String?)
}

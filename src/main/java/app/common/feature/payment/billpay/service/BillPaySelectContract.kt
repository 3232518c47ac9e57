/*
 * Contract for the product picker; setupViews must run before the click streams and rendering
 * calls are used.
 */
package app.common.feature.payment.billpay.service

import co.cyvevik.feature.payment.viewmodel.BillProductViewModel
import io.reactivex.rxjava3.core.Observable

interface BillPaySelectContract {
    /** Sets the toolbar and the list up; the other members need it to have run. */
    fun setupViews(title: String)
    fun navigationClicks(): Observable<Unit>
    fun getItemClicks(): Observable<BillProductViewModel>
    fun navigateBack()
    fun showProducts(viewModels: List<BillProductViewModel>)
    fun openProductDetails(viewModel: BillProductViewModel)
}

/*
 * Contract of the biller search screen. It reports the query text, result clicks with their
 * source, back clicks and the end of the entering transition. It shows results, loading, errors
 * and the navigation the presenter picks.
 */
package app.modules.features.payment.screens.search

import androidx.annotation.StringRes
import app.modules.core.ui.lists.ItemClickSource
import co.cyvevik.feature.payment.viewmodel.BillItemViewModel
import co.cyvevik.feature.payment.viewmodel.BillProductViewModel
import io.reactivex.rxjava3.core.Observable

interface PaymentSearchView {
    fun bindViews()
    fun getQueryChanges(): Observable<String>
    fun getItemClicks(): Observable<Pair<BillItemViewModel, ItemClickSource>>
    fun getBackClicks(): Observable<Unit>
    fun getSharedElementTransitionComplete(): Observable<Unit>
    fun showResults(viewModels: List<BillItemViewModel>)
    fun setLoading(isLoading: Boolean)
    fun hideKeyboard()
    fun navigateToBillPay(viewModel: BillProductViewModel)
    fun navigateBack()
    fun showToast(@StringRes messageRes: Int?, message: String?)
}

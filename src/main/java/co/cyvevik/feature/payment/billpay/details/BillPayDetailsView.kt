/*
 * The bill pay details screen's contract. Observable members are user events the presenter
 * subscribes to once in onCreate; the rest are commands it calls on the main thread as the steps
 * advance or go back.
 */
package co.cyvevik.feature.payment.billpay.details

import co.cyvevik.feature.payment.viewmodel.BillPayConfirmationViewModel
import co.cyvevik.feature.payment.viewmodel.EnterAmountTextViewModel
import co.cyvevik.feature.payment.viewmodel.EnterIdTextViewModel
import co.cyvevik.feature.payment.viewmodel.SummaryViewModel
import co.cyvevik.lib.ui.model.RepaymentOption
import com.gojuno.koptional.Optional
import io.reactivex.rxjava3.core.Observable
import org.javamoney.moneta.Money

interface BillPayDetailsView {
    /** Sets the texts and lists up; the other members need it to have run. */
    fun bindContent(institutionName: String?, productName: String?)
    fun setProgressVisible(isVisible: Boolean)
    fun openUrl(url: String)
    /**
     * Gets 0 when no barcode length is known.
     */
    fun navigateToBarcodeScan(accountIdLength: Int)
    fun navigateToConfirmation(viewModel: BillPayConfirmationViewModel)
    fun showToast(textResourceId: Int?, message: String?)
    fun onBack()
    fun barcodeClicks(): Observable<Unit>
    /** The scanner's result: the barcode, or None when it was left without one. */
    fun barcodeScans(): Observable<Optional<String>>
    fun showAccountIdInput(viewModel: EnterIdTextViewModel)
    fun setAccountIdEnabled(isEnabled: Boolean)
    /**
     * Called once a bill exists, so the barcode option disappears after the id step.
     */
    fun hideAccountBarcode()
    fun accountIdImeDone(): Observable<String>
    fun accountIdStepClicks(): Observable<Unit>
    fun amountContainerClicks(): Observable<Unit>
    /**
     * Merged with amountDoneClicks; zero amounts from either stream are dropped by the presenter.
     */
    fun amountSelectionChanges(): Observable<Money>
    /** The typed amount; zero when nothing valid is entered. */
    fun amountDoneClicks(): Observable<Money>
    fun showAmountDetails(viewModel: EnterAmountTextViewModel)
    fun showRepaymentOptions(options: List<RepaymentOption>)
    fun hideRepaymentOptions()
    /**
     * Hides the whole amount step; used when going back to the account id step.
     */
    fun hideAmountContainer()
    /**
     * Hides only the editing part while repayment options are requested.
     */
    fun hideAmountEditing()
    /**
     * Picking an option starts createLoan.
     */
    fun repaymentItemClicks(): Observable<RepaymentOption>
    /**
     * A click on the repayment step itself, which reopens option choice.
     */
    fun repaymentClicks(): Observable<Unit>
    fun clearRepaymentSelection()
    fun setConfirmEnabled(isEnabled: Boolean)
    fun confirmClicks(): Observable<Unit>
    fun toolbarNavigationClicks(): Observable<Unit>
    /**
     * Shown with a new loan preview, after which confirm is enabled.
     */
    fun showSummary(viewModel: SummaryViewModel)
    fun hideSummary()
    /**
     * Opens the contract link only when the loan preview carries one.
     */
    fun summaryContractClicks(): Observable<Unit>
}

/*
 * Walks a credit bill payment through four requests, each using what the earlier one stored.
 * createBill keeps the bill, requestRepaymentOptions keeps the amount and the options' session
 * uuid, createLoan keeps the loan preview, and confirm sends that loan's uuid. A step that finds
 * an earlier value missing returns without a request. Every request disables its input, shows
 * progress, and on failure hides progress and shows a toast through showError. Clicking an earlier
 * step only resets the view; the stored values stay until a new answer overwrites them.
 */
package co.cyvevik.feature.payment.billpay.details

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.feature.payment.viewmodel.BillPayConfirmationViewModel
import co.cyvevik.feature.payment.viewmodel.EnterAmountTextViewModel
import co.cyvevik.feature.payment.viewmodel.EnterIdTextInfo
import co.cyvevik.feature.payment.viewmodel.EnterIdTextViewModel
import co.cyvevik.feature.payment.viewmodel.SummaryViewModel
import co.cyvevik.feature.payment.viewmodel.toWireMoney
import co.cyvevik.lib.networkingmodels.AccountIdType
import co.cyvevik.lib.networkingmodels.ConfirmLoanRequest
import co.cyvevik.lib.networkingmodels.CreateBillPayLoanRequest
import co.cyvevik.lib.networkingmodels.CreateBillRequest
import co.cyvevik.lib.networkingmodels.CreateBillResponse
import co.cyvevik.lib.networkingmodels.LoanPreview
import co.cyvevik.lib.ui.model.RepaymentOption
import co.cyvevik.nelo.R
import com.gojuno.koptional.Some
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.UUID
import javax.inject.Inject
import org.javamoney.moneta.Money

/**
 * Pays a bill on credit, step by step: the account id (typed, or read from the bill's barcode)
 * makes the bill; an amount gives the repayment options; an option gives the loan's summary;
 * confirming pays. Going back to a step hides the steps after it.
 */
class BillPayDetailsPresenter @Inject constructor(
    private val view: BillPayDetailsView,
    args: BillPayDetailsFragmentArgs,
    private val api: NeloApi,
    private val moshi: Moshi
) : ActivityPresenter {

    /**
     * The product chosen on the previous screen: title, subtitle, uuid and the accepted account id
     * inputs.
     */
    private val product = args.viewModel
    private val inputs = product.accountIdViewModel.supportedInputs
    /**
     * The first input that is not a barcode. It is null when only barcodes are accepted, and then
     * the IME done events are filtered out.
     */
    private val accountIdInput = inputs.firstOrNull { it.type != AccountIdType.BAR_CODE }
    /**
     * When null, the scanner gets length 0, because maskLength(null) is 0.
     */
    private val barcodeInput = inputs.firstOrNull { it.type == AccountIdType.BAR_CODE }
    private val disposables = CompositeDisposable()
    /**
     * Null until createBill succeeds; requestRepaymentOptions and createLoan both need it.
     */
    private var bill: CreateBillResponse? = null
    /**
     * The amount the current repayment options were requested for, reused by createLoan.
     */
    private var amount: Money? = null
    /**
     * Returned with the options and sent back in createLoan to tie the loan to them.
     */
    private var loanSessionUuid: String? = null
    /**
     * Set by createLoan; confirm and the contract link use it.
     */
    private var loan: LoanPreview? = null

    /**
     * Subscriptions are made once here and all end in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        view.bindContent(product.title, product.subtitle)
        showAccountIdInput()
        disposables.addAll(
            view.toolbarNavigationClicks().subscribe { view.onBack() },
            view.accountIdImeDone().filter { it.isNotBlank() && accountIdInput != null }
                .subscribe { createBill(it.trim(), accountIdInput!!.type) },
            view.barcodeClicks().subscribe { view.navigateToBarcodeScan(maskLength(barcodeInput?.mask)) },
            view.barcodeScans().subscribe { if (it is Some) createBill(it.value, AccountIdType.BAR_CODE) },
            view.amountSelectionChanges().mergeWith(view.amountDoneClicks())
                .filter { !it.isZero }
                .subscribe(::requestRepaymentOptions),
            view.repaymentItemClicks().subscribe(::createLoan),
            view.summaryContractClicks().subscribe { loan?.viewContractAction?.payload?.let(view::openUrl) },
            view.confirmClicks().subscribe { confirm() },
            view.accountIdStepClicks().subscribe {
                // Only the view goes back to the first step; bill, amount and loan keep their
                // values.
                view.hideAmountContainer()
                view.hideRepaymentOptions()
                view.hideSummary()
                view.clearRepaymentSelection()
                view.setConfirmEnabled(false)
                showAccountIdInput()
            },
            view.amountContainerClicks().subscribe {
                // Reopens the amount for editing and hides the steps after it.
                view.hideRepaymentOptions()
                view.hideSummary()
                bill?.let { view.showAmountDetails(EnterAmountTextViewModel(it)) }
            },
            view.repaymentClicks().subscribe {
                // Lets a different repayment option be picked; the summary appears again after the
                // next createLoan.
                view.hideSummary()
                view.clearRepaymentSelection()
            }
        )
    }

    /**
     * Each missing input is passed on as null, so the view shows only the inputs the product
     * supports.
     */
    private fun showAccountIdInput() = view.showAccountIdInput(EnterIdTextViewModel(
        accountIdInput?.let { EnterIdTextInfo(it.type, it.mask) },
        barcodeInput?.let { EnterIdTextInfo(it.type, it.mask) },
        R.string.bill_pay_account_id_step_title
    ))

    /**
     * Each attempt gets a fresh UUID, so a retry after a failure sends a new id.
     */
    private fun createBill(accountId: String, inputType: AccountIdType) {
        view.setAccountIdEnabled(false)
        view.setProgressVisible(true)
        disposables.add(api.createBill(CreateBillRequest(UUID.randomUUID().toString(), product.productUuid, accountId, inputType))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.setProgressVisible(false)
                // Stored before the amount is shown, so amount events are no longer dropped by the
                // guard in requestRepaymentOptions.
                bill = it
                view.hideAccountBarcode()
                view.showAmountDetails(EnterAmountTextViewModel(it))
            }, {
                // Input opens again so the id can be corrected or rescanned.
                view.setAccountIdEnabled(true)
                showError(it)
            }))
    }

    /**
     * The merged amount stream can fire before a bill exists; it is ignored then.
     */
    private fun requestRepaymentOptions(amount: Money) {
        val bill = bill ?: return
        val wire = amount.toWireMoney()
        // Stored before the request, so createLoan sends the same amount the options were computed
        // for.
        this.amount = amount
        view.hideAmountEditing()
        view.setProgressVisible(true)
        // Sends the bill's uuid with the amount split as toWireMoney gives it, as amountE5 and
        // currencyCode.
        disposables.add(api.getBillPaymentOptions(bill.uuid, wire.amountE5, wire.currencyCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view.setProgressVisible(false)
                // Replaces any earlier session, so a loan always pairs with the latest options.
                loanSessionUuid = response.uuid
                view.showRepaymentOptions(response.paymentOptions.map { RepaymentOption(it.uuid, it.title, it.subtitle) })
            }, {
                // The amount is refused (e.g. over the available credit): it can be chosen again.
                view.showAmountDetails(EnterAmountTextViewModel(bill))
                showError(it)
            }))
    }

    private fun createLoan(option: RepaymentOption) {
        // Arguments are evaluated left to right; the first missing value returns before any
        // progress is shown.
        val request = CreateBillPayLoanRequest(
            bill?.uuid ?: return, loanSessionUuid ?: return, option.uuid, amount?.toWireMoney() ?: return
        )
        view.setProgressVisible(true)
        disposables.add(api.createBillPayLoan(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.setProgressVisible(false)
                // Stored before the summary is shown, so the contract link and confirm work once
                // the summary is visible.
                loan = it.loanInfo
                view.showSummary(SummaryViewModel(it.loanInfo))
                // Confirm turns on only after a loan preview exists.
                view.setConfirmEnabled(true)
            }, ::showError))
    }

    private fun confirm() {
        // No loan preview means no request.
        val loan = loan ?: return
        // The button stays off while the request runs and turns on again only on failure.
        view.setConfirmEnabled(false)
        view.setProgressVisible(true)
        disposables.add(api.confirmBillPayLoan(ConfirmLoanRequest(loan.loanUuid))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.setProgressVisible(false)
                val reference = it.confirmationReference
                // Every reference field may be null; each is passed on as null when the reference
                // or its action is missing.
                view.navigateToConfirmation(BillPayConfirmationViewModel(
                    it.confirmationMessage,
                    reference?.reference,
                    reference?.action?.label,
                    reference?.action?.type,
                    reference?.action?.payload
                ))
            }, {
                // The same loan can be confirmed again after an error.
                view.setConfirmEnabled(true)
                showError(it)
            }))
    }

    /**
     * Every failure path ends here, so progress never stays visible after an error.
     */
    private fun showError(e: Throwable) {
        view.setProgressVisible(false)
        view.showToast(R.string.wtf_error_oops, e.errorText(moshi))
    }

    /**
     * Disposes in-flight requests, so no callback reaches a destroyed view.
     */
    override fun onDestroy() = disposables.clear()

    /**
     * maskLength adds up the characters inside each pair of brackets: "[000]-[000]" gives 6, and a
     * null mask or one with no brackets gives 0.
     */
    private companion object {
        /** The characters a mask takes: those inside its brackets ("[00] [0000]" takes 6). */
        fun maskLength(mask: String?) = Regex("\\[([^]]*)]").findAll(mask.orEmpty()).sumOf { it.groupValues[1].length }
    }
}

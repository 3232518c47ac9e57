/*
 * Presenter for a multi-step direct loan. Loan options load at start, and the chosen amount's
 * index selects its repayment options. Picking an option opens recipient input, and a non-blank
 * recipient requests a loan preview under this screen's session UUID. Confirming then sends the
 * preview's loanUuid. Progress between steps lives in amounts, option and loan. Each container
 * click hides the steps after it, so the user redoes them in order.
 */
package app.common.feature.payment.directloan

import android.os.Bundle
import app.common.feature.payment.model.DirectLoanSummaryViewModel
import app.shared.lib.ui.model.AmountOption
import app.common.lib.ui.model.RepaymentOption
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.feature.payment.viewmodel.toMoney
import co.cyvevik.lib.networkingmodels.ConfirmLoanRequest
import co.cyvevik.lib.networkingmodels.CreateDirectLoanRequest
import co.cyvevik.lib.networkingmodels.LoanPreview
import co.cyvevik.lib.networkingmodels.RepaymentAmount
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.UUID
import javax.inject.Inject

/**
 * A direct loan, step by step: amount, repayment option, recipient (CLABE or card), then the
 * backend's preview and the confirmation. Going back to a step hides the steps after it.
 */
class DirectLoanPresenter @Inject constructor(
    private val view: DirectLoanView,
    private val api: NeloApi,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()
    /** No response names the session, so the screen names it, once. */
    private val loanSessionUuid = UUID.randomUUID().toString()
    /**
     * Filled once getLoanOptions succeeds. The selection index from the view is a position in this
     * list.
     */
    private var amounts: List<RepaymentAmount> = emptyList()
    /**
     * Cleared whenever the amount changes, so createLoan does nothing until a repayment option is
     * picked again.
     */
    private var option: RepaymentOption? = null
    /**
     * Set by a successful preview. confirm returns early while this is null, and the contract link
     * reads its viewContractAction.
     */
    private var loan: LoanPreview? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view is set up before any stream is subscribed.
        view.setupViews()
        disposables.addAll(
            view.toolbarNavigationClicks().subscribe { view.navigateBack() },
            view.amountSelectionChanges().subscribe { index ->
                option = null
                view.hideConfirmAndSummary()
                view.resetRecipient()
                view.clearRepaymentSelection()
                // The index works because each AmountOption was built carrying its position i in
                // amounts.
                view.showRepayment(amounts[index].repaymentOptions)
            },
            view.repaymentOptionClicks().subscribe {
                option = it
                view.showRecipientInput()
            },
            view.recipientSubmits().filter { it.isNotBlank() }.subscribe(::createLoan),
            view.summaryContractClicks().subscribe { loan?.viewContractAction?.payload?.let(view::openUrl) },
            view.confirmClicks().subscribe { confirm() },
            view.amountContainerClicks().subscribe {
                view.hideRepayment()
                view.resetRecipient()
                view.hideConfirmAndSummary()
            },
            view.repaymentContainerClicks().subscribe {
                view.resetRecipient()
                view.hideConfirmAndSummary()
                view.clearRepaymentSelection()
            },
            view.recipientContainerClicks().subscribe {
                view.hideConfirmAndSummary()
                view.showRecipientInput()
            }
        )
        // The spinner stays on until options arrive; on failure, showError hides it.
        view.setProgressVisible(true)
        disposables.add(api.getLoanOptions().observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            view.setProgressVisible(false)
            amounts = response.availableAmounts
            // An isDisabled value of null counts as enabled, because only true disables an option.
            view.showAmountOptions(amounts.mapIndexed { i, it ->
                AmountOption(it.amount.display.displayValue, it.amount.isDisabled == true, i, it.amount.amount.toMoney())
            })
        }, ::showError))
    }

    private fun createLoan(recipientKey: String) {
        // Without a chosen repayment option the submit is ignored silently.
        val option = option ?: return
        view.setProgressVisible(true)
        // The recipient key is trimmed before sending, and every preview from this screen reuses
        // the same session UUID.
        disposables.add(api.createDirectLoan(CreateDirectLoanRequest(loanSessionUuid, option.uuid, recipientKey.trim()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view.setProgressVisible(false)
                loan = response.loanInfo
                view.showRecipientInstitution(response.speiInstitution)
                view.showSummary(DirectLoanSummaryViewModel(response.loanInfo))
                // Confirm becomes enabled only after a preview exists.
                view.setConfirmEnabled(true)
            }, ::showError))
    }

    private fun confirm() {
        val loan = loan ?: return
        // Disabling before the request blocks a second confirm while one is in flight; the error
        // path turns it back on.
        view.setConfirmEnabled(false)
        view.setProgressVisible(true)
        disposables.add(api.confirmDirectLoan(ConfirmLoanRequest(loan.loanUuid))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view.setProgressVisible(false)
                view.navigateToConfirmation(response.confirmationMessage)
            }, {
                view.setConfirmEnabled(true)
                showError(it)
            }))
    }

    /**
     * Shared failure path: it hides progress and shows the generic error resource with the text
     * errorText derives using moshi.
     */
    private fun showError(e: Throwable) {
        view.setProgressVisible(false)
        view.showToast(R.string.wtf_error_oops, e.errorText(moshi))
    }

    /**
     * Clearing cancels any options, preview or confirm request still running.
     */
    override fun onDestroy() = disposables.clear()
}

/*
 * Renders a multi-step bill-payment form for a presenter. The presenter calls the
 * `show`/`hide`/`set` methods to reveal or lock the account-id, amount, repayment and summary
 * sections. It reads user actions through the Observables returned by the click and stream
 * methods. The view binding is only usable between `createBinding` and view destruction, so every
 * method here has to run while the view exists. `bindContent` must run before the lists and the
 * barcode stream work: it attaches the three list adapters and starts listening for a scan result,
 * which the scan screen hands back through the back stack's saved state.
 */
package co.cyvevik.feature.payment.billpay.details

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import app.modules.core.navigation.navigateTo
import co.cyvevik.feature.payment.databinding.BillPayDetailsViewBinding
import co.cyvevik.feature.payment.viewmodel.BillPayConfirmationViewModel
import co.cyvevik.feature.payment.viewmodel.EnterAmountTextViewModel
import co.cyvevik.feature.payment.viewmodel.EnterIdTextInfo
import co.cyvevik.feature.payment.viewmodel.EnterIdTextViewModel
import co.cyvevik.feature.payment.viewmodel.SummaryViewModel
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.extensions.text
import co.cyvevik.lib.networkingmodels.AccountIdType
import co.cyvevik.lib.base.BaseFragment
import co.cyvevik.lib.money.MoneyFormatter
import co.cyvevik.lib.ui.CurrencyDecimalFormatter
import co.cyvevik.lib.ui.CurrencyFocusListener
import co.cyvevik.lib.ui.currencyCode
import co.cyvevik.lib.ui.epoxy.AmountBreakdownLineItemController
import co.cyvevik.lib.ui.epoxy.AmountScheduleLineItemController
import co.cyvevik.lib.ui.epoxy.RepaymentOptionsController
import co.cyvevik.lib.ui.model.RepaymentOption
import co.cyvevik.lib.ui.navigationClicks
import co.cyvevik.lib.ui.resetInputState
import co.cyvevik.lib.ui.rx.imeDone
import co.cyvevik.lib.ui.setOptionalText
import co.cyvevik.lib.web_view.WebViewActivity
import co.cyvevik.nelo.R

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.jakewharton.rxbinding4.view.clicks
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy
import com.redmadrobot.inputmask.model.Notation

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.Currency

import javax.inject.Inject
import javax.money.Monetary
import javax.money.format.AmountFormatQueryBuilder
import javax.money.format.MonetaryFormats

import org.javamoney.moneta.Money
import org.javamoney.moneta.format.CurrencyStyle

/**
 * Implements `BillPayDetailsView` so the presenter can drive it. The fragment holds no form state
 * itself beyond the controllers and the scan subject.
 */
class BillPayDetailsFragment : BaseFragment(), BillPayDetailsView {
    @Inject lateinit var presenter: BillPayDetailsPresenter

    /**
     * Valid only while the view exists; the !! throws before createBinding or after the view is
     * destroyed, and the cast relies on createBinding returning this binding type.
     */
    override val binding: BillPayDetailsViewBinding
        get() = viewBinding!! as BillPayDetailsViewBinding
    /**
     * The three controllers are fields, so they outlive any single view. `bindContent` attaches
     * their adapters to each new set of RecyclerViews.
     */
    val amountBreakdownController = AmountBreakdownLineItemController()
    val amountScheduleController = AmountScheduleLineItemController()
    val repaymentOptionsController = RepaymentOptionsController()
    /**
     * A `PublishSubject` keeps nothing for late subscribers. A scan delivered before the presenter
     * subscribes to `barcodeScans` is dropped.
     */
    val barcodeScanSubject = PublishSubject.create<Optional<String>>()

    /**
     * Returns the injected field, which is `lateinit`, so injection must happen before this is
     * called or it throws.
     */
    override fun createPresenter(): ActivityPresenter = presenter

    /**
     * `attachToParent` is false because the fragment framework adds the returned view to the
     * container itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding =
        BillPayDetailsViewBinding.inflate(inflater, container, false)

    /**
     * Null names leave the toolbar title and the provider text empty.
     */
    override fun bindContent(institutionName: String?, productName: String?) {
        binding.billPayDetailsToolbar.uiToolbar.title = institutionName
        binding.billPayDetailsProvider.text = productName
        binding.billPayDetailsRepaymentOptions.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = repaymentOptionsController.adapter
        }
        binding.billPayDetailsSummaryBreakdown.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = amountBreakdownController.adapter
        }
        binding.billPayDetailsSummarySchedule.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = amountScheduleController.adapter
        }
        // When there is no current back-stack entry or saved state, no scan result is ever
        // observed. The key must match the one the scan destination writes. Observing with
        // `viewLifecycleOwner` drops the observer when the view is destroyed.
        findNavController()
            .currentBackStackEntry
            ?.savedStateHandle
            ?.let { savedStateHandle ->
                savedStateHandle.getLiveData<String>("bill_pay_scan_barcode_uuid")
                    .observe(viewLifecycleOwner, Observer { barcode ->
                        barcodeScanSubject.onNext(barcode.toOptional())
                        // consume the scan result so it is delivered only once
                        savedStateHandle.remove<String>("bill_pay_scan_barcode_uuid")
                    })
            }
    }

    /**
     * `INVISIBLE` rather than `GONE` keeps the bar's space, so the layout does not shift when
     * progress toggles.
     */
    override fun setProgressVisible(isVisible: Boolean) {
        binding.billPayDetailsProgressBar.visibility = if (isVisible) VISIBLE else INVISIBLE
    }

    override fun openUrl(url: String) {
        WebViewActivity.openFromFragment(this, url)
    }

    /**
     * The expected account-id length is passed on to the scan destination.
     */
    override fun navigateToBarcodeScan(accountIdLength: Int) {
        findNavController()
            .navigateTo(BarcodeScanAction(accountIdLength))
    }

    override fun navigateToConfirmation(viewModel: BillPayConfirmationViewModel) {
        findNavController()
            .navigateTo(ConfirmationAction(viewModel))
    }

    /**
     * A non-null `message` wins over `textResourceId`. For example, `(R.string.x, "Paid")` shows
     * "Paid", and `(R.string.x, null)` shows the resource text.
     */
    override fun showToast(textResourceId: Int?, message: String?) {
        val text = message ?: textResourceId?.let { getString(it) }
        val activity = requireActivity()
        val layout = activity.layoutInflater.inflate(
            R.layout.custom_toast,
            activity.findViewById<ViewGroup>(R.id.custom_toast_container)
        ) as ViewGroup
        layout.findViewById<TextView>(R.id.text).text = text
        Toast(activity).apply {
            duration = Toast.LENGTH_LONG
            view = layout
            show()
        }
    }

    override fun onBack() {
        findNavController().navigateUp()
    }

    /**
     * Both barcode buttons feed one stream, so the presenter reacts the same way whichever of them
     * `showAccountIdInput` made visible.
     */
    override fun barcodeClicks(): Observable<Unit> = binding.billPayDetailsAccountBarcode.clicks()
        .mergeWith(binding.billPayDetailsAccountBarcodeOnly.clicks())

    override fun barcodeScans(): Observable<Optional<String>> {
        // `hide()` exposes only the Observable side, so subscribers cannot push values into the
        // subject.
        return barcodeScanSubject.hide()
    }

    /**
     * The layout is chosen from which inputs are non-null. With both, the text field and the side
     * barcode button show. With only a barcode, the barcode-only button shows. With only an
     * account id, the field shows without a button. With neither, only the container and its step
     * title appear.
     */
    override fun showAccountIdInput(viewModel: EnterIdTextViewModel) {
        TransitionManager.beginDelayedTransition(binding.root)
        val accountIdInput: EnterIdTextInfo? = viewModel.accountId
        val barcodeInput: EnterIdTextInfo? = viewModel.barcode

        // Step number "2" is hard-coded. The summary uses "4".
        binding.billPayDetailsAccountIdStep.setTexts(enumeration = "2", titleRes = viewModel.textResId)
        accountIdInput?.let { textViewModel ->
            binding.billPayDetailsAccountIdEditText.apply {
                // the keyboard follows the format
                inputType = when (textViewModel.inputFormat) {
                    // For example, a `PHONE_NUMBER` format gets the phone keypad, while an
                    // `ACCOUNT_NUMBER` gets a text keyboard with the visible-password variation.
                    AccountIdType.PHONE_NUMBER -> InputType.TYPE_CLASS_PHONE
                    AccountIdType.ACCOUNT_NUMBER -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    else -> InputType.TYPE_CLASS_TEXT
                }

                val inputPattern = textViewModel.inputPattern
                // Both null and empty patterns fall back to the generic string hint. No mask is
                // installed in that case.
                if (inputPattern.isNullOrEmpty()) {
                    setHint(R.string.bill_pay_enter_account_id_generic_edit_text)
                } else {
                    // the mask placeholder shows the expected shape of the account id
                    hint = MaskedTextChangedListener.installOn(this, inputPattern)
                        .primaryMask
                        .placeholder()
                }
                // `importantForAutofill` only exists from API 26, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
                }
                // The field is reset, emptied and re-enabled, so showing the step again starts
                // fresh even after `hideAccountBarcode` disabled it.
                resetInputState()
                setText(null)
                isEnabled = true
            }
            binding.billPayDetailsAccountIdEditTextLayout.visibility = VISIBLE
            binding.billPayDetailsAccountIdDone.visibility = VISIBLE
        }

        // Both visibility checks only ever set `VISIBLE`. Buttons left visible by an earlier call
        // are not hidden here.
        if (barcodeInput != null && accountIdInput != null) {
            binding.billPayDetailsAccountBarcode.visibility = VISIBLE
        }
        if (barcodeInput != null && accountIdInput == null) {
            binding.billPayDetailsAccountBarcodeOnly.visibility = VISIBLE
        }

        binding.billPayDetailsAccountIdContainer.visibility = VISIBLE
    }

    /**
     * The done button and the text field are toggled together, so the id cannot be edited while
     * submission is blocked.
     */
    override fun setAccountIdEnabled(isEnabled: Boolean) {
        binding.billPayDetailsAccountIdDone.isEnabled = isEnabled
        binding.billPayDetailsAccountIdEditText.isEnabled = isEnabled
    }

    /**
     * Only the combined barcode button is hidden here. The barcode-only button keeps its
     * visibility. With done hidden and the field disabled, the entered id stays on screen but is
     * locked.
     */
    override fun hideAccountBarcode() {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.billPayDetailsAccountBarcode.visibility = GONE
        binding.billPayDetailsAccountIdDone.visibility = GONE
        binding.billPayDetailsAccountIdEditText.isEnabled = false
    }

    /**
     * A done-button click reads the field's text at the moment of the click. IME done events
     * already carry a `String`. Merging the two gives the presenter one stream for both ways of
     * submitting.
     */
    override fun accountIdImeDone(): Observable<String> =
        binding.billPayDetailsAccountIdDone
            .clicks().map { binding.billPayDetailsAccountIdEditText.text() }
            .mergeWith(
                binding.billPayDetailsAccountIdEditText.imeDone()
            )

    override fun accountIdStepClicks(): Observable<Unit> {
        return binding.billPayDetailsAccountIdStep.clicks()
    }

    override fun amountContainerClicks(): Observable<Unit> {
        return binding.billPayDetailsAmountContainer.clicks()
    }

    /**
     * Each option selection emits only its `Money` amount.
     */
    override fun amountSelectionChanges(): Observable<Money> =
        binding.billPayDetailsAmountOptions.amountSelectionChange.map { it.amount }

    /**
     * The amount is read from the currency view when the button is clicked, not when it is edited.
     */
    override fun amountDoneClicks(): Observable<Money> {
        return binding.billPayDetailsAmountDone.clicks()
            .map { binding.billPayDetailsAmountCurrencyView.amount }
    }

    /**
     * Each visibility is set explicitly every call, so a later call can hide parts that an earlier
     * call showed.
     */
    override fun showAmountDetails(viewModel: EnterAmountTextViewModel) {
        binding.billPayDetailsAmountContainer.visibility = VISIBLE
        binding.billPayDetailsAmountCurrencyContainer.visibility = if (viewModel.showCurrencyView) VISIBLE else GONE
        binding.billPayDetailsAmountDone.visibility = if (viewModel.showCurrencyView) VISIBLE else GONE
        binding.billPayDetailsAmountOptions.visibility = if (viewModel.showOptions) VISIBLE else GONE

        binding.billPayDetailsAmountOptions.setOptions(viewModel.options)
        binding.billPayDetailsAmountDetails.setOptionalText(viewModel.title)

        // With `showCurrencyView` true but `tryCurrencyFormat` false, the view is still fully
        // configured but ends up disabled, because `isEnabled` takes `tryCurrencyFormat` below.
        if (viewModel.showCurrencyView || viewModel.tryCurrencyFormat) {
            binding.billPayDetailsAmountCurrencyView.apply {
                val currencyCode = viewModel.currencyCode
                currency = Monetary.getCurrency(currencyCode)
                val zero = Money.zero(Monetary.getCurrency(currencyCode))
                // The symbol is resolved for a locale chosen from the currency code and the view's
                // `locale`. It is the same symbol the mask and key listener accept.
                val symbol = Currency.getInstance(currencyCode)
                    .getSymbol(MoneyFormatter.localeOrDefault(currencyCode, locale))
                val valueListener = CurrencyDecimalFormatter(this)
                val amountFormat = MonetaryFormats.getAmountFormat(
                    AmountFormatQueryBuilder.of(MoneyFormatter.localeOrDefault(zero.currencyCode(), locale))
                        .set(CurrencyStyle.SYMBOL)
                        .build()
                )
                // a formatted zero amount, without its first non-breaking space, is the hint
                hint = amountFormat.format(zero).replaceFirst("\u00a0", "")
                // Accepted characters are the digits, the dot and the symbol's characters, so the
                // symbol prefix the mask inserts passes the key filter.
                keyListener = DigitsKeyListener.getInstance("1234567890.$symbol")
                // In the mask, the symbol is a fixed prefix, then one mandatory digit and up to
                // fifteen optional ones, then an optional dot, then up to two digits. With symbol
                // "$", typing 1234.5 yields "$1234.5".
                val primaryFormat = "$symbol[0999999999999999][.][99]"
                // The custom notation makes '.' an optional character matching only ".". The
                // `CurrencyDecimalFormatter` built above is passed in as the value listener.
                formatter = MaskedTextChangedListener.installOn(
                    this,
                    primaryFormat,
                    emptyList(),
                    listOf(Notation('.', ".", true)),
                    AffinityCalculationStrategy.WHOLE_STRING,
                    true,
                    false,
                    null,
                    valueListener
                )
                // A `CurrencyFocusListener` built on this view is set as its focus-change
                // listener.
                onFocusChangeListener = CurrencyFocusListener(this)
                // The field is cleared, then the default amount is run through the mask and
                // validation, so the field starts with it formatted (or empty when it is invalid).
                setText(null)
                setText(viewModel.defaultAmount)
                amount
                // Enabling comes after the default amount is set, so the default is applied even
                // when the field ends up read-only.
                isEnabled = viewModel.tryCurrencyFormat
                resetInputState()
            }
        }
    }

    /**
     * The section is revealed with a transition before the new options are pushed to the
     * controller.
     */
    override fun showRepaymentOptions(options: List<RepaymentOption>) {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.billPayDetailsRepaymentContainer.visibility = VISIBLE
        repaymentOptionsController.update(options)
        val scrollContainer = binding.billPayDetailsScrollContainer
        // wait for the new section to lay out before scrolling down to it
        scrollContainer.postDelayed({ scrollContainer.fullScroll(View.FOCUS_DOWN) }, 500)
    }

    override fun hideRepaymentOptions() {
        binding.billPayDetailsRepaymentContainer.visibility = GONE
    }

    override fun hideAmountContainer() {
        binding.billPayDetailsAmountContainer.visibility = GONE
    }

    /**
     * Both amount inputs stay visible but disabled, so the chosen amount remains readable while
     * the details and done button disappear.
     */
    override fun hideAmountEditing() {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.billPayDetailsAmountOptions.isEnabled = false
        binding.billPayDetailsAmountCurrencyView.isEnabled = false
        binding.billPayDetailsAmountDetails.visibility = GONE
        binding.billPayDetailsAmountDone.visibility = GONE
    }

    /**
     * Clicks come from the controller's stream, so they only arrive while its adapter is attached
     * by `bindContent`.
     */
    override fun repaymentItemClicks(): Observable<RepaymentOption> {
        return repaymentOptionsController.itemClicks
    }

    /**
     * Emits clicks on the whole repayment section container.
     */
    override fun repaymentClicks() = binding.billPayDetailsRepaymentContainer.clicks()

    /**
     * Clears the highlighted option inside the controller without hiding the section.
     */
    override fun clearRepaymentSelection() = repaymentOptionsController.clearSelected()

    /**
     * Only the enabled state changes here. The confirm button's visibility follows `showSummary`
     * and `hideSummary`.
     */
    override fun setConfirmEnabled(isEnabled: Boolean) {
        binding.billPayDetailsConfirm.isEnabled = isEnabled
    }

    override fun confirmClicks(): Observable<Unit> = binding.billPayDetailsConfirm.clicks()

    override fun toolbarNavigationClicks(): Observable<Unit> =
        binding.billPayDetailsToolbar.uiToolbar.navigationClicks()

    /**
     * Revealing the summary also shows the confirm button, and `hideSummary` hides both together.
     */
    override fun showSummary(viewModel: SummaryViewModel) {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.billPayDetailsSummaryContainer.visibility = VISIBLE
        binding.billPayDetailsConfirm.visibility = VISIBLE
        // Step number "4", matching the hard-coded "2" of the account-id step.
        binding.billPayDetailsSummaryStep.setTexts(enumeration = "4", titleRes = viewModel.titleResId)
        // The breakdown and schedule lists are refreshed through their controllers rather than set
        // on the views directly.
        amountBreakdownController.setData(viewModel.amountBreakdown)
        binding.billPayDetailsSummaryScheduleTitle.text = viewModel.scheduledPaymentTitle
        amountScheduleController.setData(viewModel.amountSchedule)
        binding.billPayDetailsSummaryDetails.text = viewModel.disclaimerText
        binding.billPayDetailsSummaryViewContract.text = viewModel.viewContractText
        val scrollContainer = binding.billPayDetailsScrollContainer
        // wait for the summary to lay out before scrolling down to it
        scrollContainer.postDelayed({ scrollContainer.fullScroll(View.FOCUS_DOWN) }, 500)
    }

    /**
     * Only visibility changes. The controllers keep their last data until the next `showSummary`.
     */
    override fun hideSummary() {
        binding.billPayDetailsSummaryContainer.visibility = GONE
        binding.billPayDetailsConfirm.visibility = GONE
    }

    /**
     * Emits taps on the view-contract text.
     */
    override fun summaryContractClicks() = binding.billPayDetailsSummaryViewContract.clicks()
}

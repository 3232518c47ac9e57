/*
 * Builds the amount step's state from a created bill; support for partial payment switches on both
 * the free amount field and its currency formatting.
 */
package co.cyvevik.feature.payment.viewmodel

import app.shared.lib.ui.model.AmountOption
import co.cyvevik.lib.networkingmodels.CreateBillResponse

/**
 * The amount step of a bill: the amounts it offers and, when it takes part payments, a field for
 * any amount. [defaultAmount] is the balance as a plain decimal.
 */
data class EnterAmountTextViewModel(
    val showCurrencyView: Boolean,
    val tryCurrencyFormat: Boolean,
    val showOptions: Boolean,
    val options: List<AmountOption>?,
    val title: String?,
    val currencyCode: String,
    val defaultAmount: String?
) {
    /**
     * Options keep their list position as index, and a null isDisabled counts as enabled. A wire
     * balance of 150000000 becomes 1500.00000, strips to 1.5E+3 and reads "1500"; a missing
     * balance leaves defaultAmount null.
     */
    constructor(bill: CreateBillResponse) : this(
        showCurrencyView = bill.supportsPartialPayment,
        tryCurrencyFormat = bill.supportsPartialPayment,
        showOptions = !bill.availableAmounts.isNullOrEmpty(),
        options = bill.availableAmounts?.mapIndexed { i, it ->
            AmountOption(it.display.displayValue, it.isDisabled == true, i, it.amount.toMoney())
        },
        title = bill.details.joinToString("\n"),
        currencyCode = bill.currencyCode,
        defaultAmount = bill.balance?.amount?.toMoney()?.numberStripped?.toPlainString()
    )
}

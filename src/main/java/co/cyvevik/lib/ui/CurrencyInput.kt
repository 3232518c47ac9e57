/*
 * Listeners that keep a CurrencyView's raw amount in step with its masked text and make it check
 * its amount on blur, plus two small helpers.
 */
package co.cyvevik.lib.ui

import android.view.View
import android.widget.TextView
import com.redmadrobot.inputmask.MaskedTextChangedListener
import javax.money.MonetaryAmount

/**
 * Keeps [view]'s raw amount (the mask's extracted value, e.g. "1234.5" for "$1234.5") in step with
 * its text, for CurrencyView.amount to parse.
 */
class CurrencyDecimalFormatter(private val view: CurrencyView) : MaskedTextChangedListener.ValueListener {
    override fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String) {
        // Every change overwrites rawText, whether the mask is filled or not; the formatted text
        // is not used.
        view.rawText = extractedValue
    }
}

/**
 * Re-validates [view]'s amount when it loses focus, which shows it formatted (or clears it).
 */
class CurrencyFocusListener(private val view: CurrencyView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The read is for its effect; the value is thrown away, and gaining focus does nothing.
        if (!hasFocus) view.amount
    }
}

/** The ISO 4217 code of the amount's currency, e.g. "MXN". */
fun MonetaryAmount.currencyCode(): String = currency.currencyCode

/** Clears an error left on the field from an earlier entry. */
fun TextView.resetInputState() {
    error = null
}

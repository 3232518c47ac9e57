/*
 * A numeric text field for money amounts in a currency that defaults to MXN. The raw number is
 * held in rawText and parsed only when amount is read. That read also pushes formatted text, or
 * empty text, through the optional mask listener. Both setText overloads also go through that
 * listener, so nothing is written while formatter is null.
 */
package co.cyvevik.lib.ui

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.core.os.ConfigurationCompat
import co.cyvevik.lib.money.MoneyFormatter
import co.cyvevik.nelo.R
import com.google.android.material.textfield.TextInputEditText
import com.redmadrobot.inputmask.MaskedTextChangedListener
import java.math.BigDecimal
import javax.money.CurrencyUnit
import javax.money.Monetary
import javax.money.MonetaryAmount
import kotlin.math.pow
import org.javamoney.moneta.Money

class CurrencyView
@JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : TextInputEditText(context, attrs, R.attr.editTextStyle) {
  // The first configured locale, read once at construction, is used for all formatting.
  val locale = ConfigurationCompat.getLocales(resources.configuration)[0]
  var currency: CurrencyUnit = Monetary.getCurrency("MXN")
  var formatter: MaskedTextChangedListener? = null
  internal var rawText: String = ""

  init {
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    setTextIsSelectable(false)
  }

  // Reading this has a side effect. Empty or unparseable rawText yields zero. The amount is valid
  // only if positive and below MAX_AMOUNT; otherwise the field text is cleared, yet the parsed
  // amount is still returned.
  val amount: Money
    get() {
      val numberAmount = rawText.toDoubleOrNull()
      var amount = Money.of(BigDecimal.ZERO, currency)
      if (numberAmount != null) {
        amount = Money.of(numberAmount, currency)
      }
      val isValidAmount = amount < Money.of(MAX_AMOUNT, currency) &&
          amount.signum() == 1
      formatter?.setText(
          if (isValidAmount) MoneyFormatter.format(amount, locale) else ""
      )
      return amount
    }

  fun setText(text: String?) {
    formatter?.setText(text ?: "")
  }

  fun setText(amount: MonetaryAmount) {
    setText(MoneyFormatter.format(amount, locale))
  }

  companion object {
    private val SCALE_FACTOR = 10.0.pow(5)
    /**
     * About 9.22e13: the largest amount that, multiplied by 10^5, still fits in a Long.
     */
    private val MAX_AMOUNT = Long.MAX_VALUE / SCALE_FACTOR
  }
}

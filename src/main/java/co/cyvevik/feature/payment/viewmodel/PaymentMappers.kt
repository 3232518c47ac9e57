package co.cyvevik.feature.payment.viewmodel

import co.cyvevik.core.network.errorBody
import co.cyvevik.lib.networkingmodels.ErrorDetails
import co.cyvevik.lib.networkingmodels.WireMoney
import com.squareup.moshi.Moshi
import java.math.BigDecimal
import java.math.RoundingMode
import org.javamoney.moneta.Money

/** An amount on the wire (×10^5) as Money. */
fun WireMoney.toMoney(): Money = Money.of(BigDecimal.valueOf(amountE5, 5), currencyCode)

/** Money as the wire amount (×10^5). */
fun Money.toWireMoney() = WireMoney(
    numberStripped.movePointRight(5).setScale(0, RoundingMode.HALF_UP).longValueExact(),
    currency.currencyCode
)

/** The backend's message for a failed call, or null (no answer, or none given). */
fun Throwable.errorText(moshi: Moshi): String? = errorBody<ErrorDetails>(moshi)?.message

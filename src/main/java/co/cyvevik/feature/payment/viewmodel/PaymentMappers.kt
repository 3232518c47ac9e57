package co.cyvevik.feature.payment.viewmodel

import co.cyvevik.lib.networkingmodels.WireMoney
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

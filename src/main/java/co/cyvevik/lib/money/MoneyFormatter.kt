/*
 * Formats money with its currency symbol, first swapping the caller's locale for one whose country
 * uses that currency.
 */
package co.cyvevik.lib.money

import java.util.Currency
import java.util.Locale
import javax.money.MonetaryAmount
import javax.money.format.AmountFormatQueryBuilder
import javax.money.format.MonetaryFormats
import org.javamoney.moneta.format.CurrencyStyle

/**
 * Formats amounts with their currency symbol.
 */
object MoneyFormatter {

    fun format(amount: MonetaryAmount, locale: Locale): String =
        MonetaryFormats.getAmountFormat(
            AmountFormatQueryBuilder.of(localeOrDefault(amount.currency.currencyCode, locale))
                .set(CurrencyStyle.SYMBOL)
                .build()
        ).format(amount)

    /**
     * [locale] when its country uses the currency, else a locale of a country that does (in the
     * same language when there is one), so the currency shows its home symbol, e.g. "$" for MXN.
     * Falls back to [locale] for a currency no locale uses.
     */
    fun localeOrDefault(currencyCode: String, locale: Locale): Locale {
        // Scans every installed locale on each call.
        val users = Locale.getAvailableLocales().filter { currencyOf(it) == currencyCode }
        return when {
            // Example: MXN with en_US: en_US uses USD, so the first installed locale using MXN in
            // English is taken, else the first using it at all, e.g. es_MX.
            currencyOf(locale) == currencyCode -> locale
            else -> users.firstOrNull { it.language == locale.language } ?: users.firstOrNull() ?: locale
        }
    }

    /**
     * Language-only locales have no country and give null; runCatching turns a
     * Currency.getInstance failure into null too.
     */
    private fun currencyOf(locale: Locale): String? =
        if (locale.country.isEmpty()) null else runCatching { Currency.getInstance(locale)?.currencyCode }.getOrNull()
}

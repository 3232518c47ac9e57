/*
 * Strips leading and trailing whitespace from search queries, e.g. "  gas " becomes "gas".
 */
package co.cyvevik.feature.payment.home.search

import io.reactivex.rxjava3.functions.Function

internal object QueryTrimmer : Function<String, String> {

  override fun apply(t: String): String = t.trim()
}

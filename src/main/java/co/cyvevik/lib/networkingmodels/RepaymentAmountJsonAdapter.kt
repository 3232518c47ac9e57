/*
 * Converts RepaymentAmount to and from a JSON object holding an amount and a repaymentOptions
 * array. The nested value and the list are delegated to adapters fetched from the Moshi instance
 * at construction, so Moshi must be able to supply adapters for SelectableAmount and
 * RepaymentOption. fromJson gathers both fields, then rejects any that were null or missing.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RepaymentAmountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RepaymentAmount>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "repaymentOptions")

  private val selectableAmountAdapter: JsonAdapter<SelectableAmount> =
      moshi.adapter(SelectableAmount::class.java, emptySet(), "amount")

  /**
   * The parameterized List<RepaymentOption> type makes Moshi build a collection adapter that reads
   * a JSON array element by element with RepaymentOption's adapter.
   */
  private val listOfRepaymentOptionAdapter: JsonAdapter<List<RepaymentOption>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RepaymentOption::class.java),
      emptySet(), "repaymentOptions")

  override fun fromJson(reader: JsonReader): RepaymentAmount {
    var amount: SelectableAmount? = null
    var repaymentOptions: List<RepaymentOption>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> amount = selectableAmountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
            "amount", reader)
        // An empty array yields an empty list and is accepted; only null or absence is rejected.
        1 -> repaymentOptions = listOfRepaymentOptionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("repaymentOptions", "repaymentOptions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RepaymentAmount(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        repaymentOptions = repaymentOptions ?: throw Util.missingProperty("repaymentOptions",
            "repaymentOptions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RepaymentAmount?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    // Both fields are written in fixed order, amount first, whatever order they were read in.
    selectableAmountAdapter.toJson(writer, value.amount)
    writer.name("repaymentOptions")
    listOfRepaymentOptionAdapter.toJson(writer, value.repaymentOptions)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("RepaymentAmount").append(')')
    }
}

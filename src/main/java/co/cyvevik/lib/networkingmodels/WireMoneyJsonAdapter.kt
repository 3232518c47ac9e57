/*
 * Converts WireMoney to and from a JSON object with the fields amountE5 and currencyCode, passing
 * each value to the Long and String adapters that Moshi supplies. Reading matches each key by its
 * position in options, skips unknown keys, and throws if either field is null or absent. Writing
 * always emits both fields in the same order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WireMoneyJsonAdapter(moshi: Moshi) : JsonAdapter<WireMoney>() {
  /**
   * selectName returns the index of the matched string here, so 0 means amountE5 and 1 means
   * currencyCode in fromJson; reordering these strings would swap the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amountE5", "currencyCode")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "amountE5")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "currencyCode")

  override fun fromJson(reader: JsonReader): WireMoney {
    var amountE5: Long? = null
    var currencyCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once. A repeated key simply overwrites the earlier
        // value.
        0 -> amountE5 = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountE5", "amountE5", reader)
        1 -> currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode", "currencyCode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which is reported as a missing property
    // rather than an unexpected null.
    return WireMoney(
        amountE5 = amountE5 ?: throw Util.missingProperty("amountE5", "amountE5", reader),
        currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currencyCode",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WireMoney?) {
    if (value == null) {
      // This adapter never writes JSON null itself; nullable values need the nullSafe wrapper.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amountE5")
    longAdapter.toJson(writer, value.amountE5)
    writer.name("currencyCode")
    stringAdapter.toJson(writer, value.currencyCode)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("WireMoney").append(')')
    }
}

/*
 * Converts FormattedMoney to and from a JSON object with a required string displayValue and a
 * required boolean greaterThanZero. fromJson holds both in nullable locals while it scans keys.
 * Only after endObject does it build the object, throwing if either key never appeared. toJson
 * emits both fields in the same order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormattedMoneyJsonAdapter(moshi: Moshi) : JsonAdapter<FormattedMoney>() {

  private val options: JsonReader.Options = JsonReader.Options.of("displayValue", "greaterThanZero")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "displayValue")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "greaterThanZero")

  override fun fromJson(reader: JsonReader): FormattedMoney {
    reader.beginObject()
    var displayValue: String? = null
    // The boxed Boolean? lets the code tell "key not seen" (null) apart from a real false, which a
    // primitive default could not.
    var greaterThanZero: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> displayValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "displayValue", "displayValue", reader)
        // A JSON null here throws immediately; for example,
        // {"displayValue":"$0","greaterThanZero":null} fails on this line rather than at
        // construction.
        1 -> greaterThanZero = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "greaterThanZero", "greaterThanZero", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in parameter order, so when both keys are absent the error names
    // displayValue.
    return FormattedMoney(
        displayValue = displayValue ?: throw Util.missingProperty("displayValue", "displayValue",
            reader),
        greaterThanZero = greaterThanZero ?: throw Util.missingProperty("greaterThanZero",
            "greaterThanZero", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FormattedMoney?) {
    if (value == null) {
      throw NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayValue")
    stringAdapter.toJson(writer, value.displayValue)
    writer.name("greaterThanZero")
    booleanAdapter.toJson(writer, value.greaterThanZero)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(FormattedMoney)"
}

/*
 * Converts GetLoanOptionsResponse to and from a JSON object whose single key, availableAmounts,
 * holds a list read by a Moshi adapter for List<RepaymentAmount>. The field has no default, so the
 * primary constructor is called directly and no mask or reflection is needed.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetLoanOptionsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetLoanOptionsResponse>() {
  private val options: Options = Options.of("availableAmounts")

  private val listOfRepaymentAmountAdapter: JsonAdapter<List<RepaymentAmount>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RepaymentAmount::class.java),
      emptySet(), "availableAmounts")

  override fun fromJson(reader: JsonReader): GetLoanOptionsResponse {
    var availableAmounts: List<RepaymentAmount>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws unexpectedNull, while an empty array is accepted as an empty
        // list.
        0 -> availableAmounts = listOfRepaymentAmountAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("availableAmounts", "availableAmounts", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetLoanOptionsResponse(
        availableAmounts = availableAmounts ?: throw Util.missingProperty("availableAmounts",
            "availableAmounts", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetLoanOptionsResponse?) {
    // Non-null contract: callers that need null support must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("availableAmounts")
    listOfRepaymentAmountAdapter.toJson(writer, value.availableAmounts)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GetLoanOptionsResponse").append(')') }
}

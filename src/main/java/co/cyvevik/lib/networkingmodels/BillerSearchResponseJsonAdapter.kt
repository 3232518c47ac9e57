/*
 * Converts BillerSearchResponse to and from a JSON object whose only recognized key, results, must
 * be present and non-null; any other key is skipped on read.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BillerSearchResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BillerSearchResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("results")

  /**
   * Each element is handled by whatever adapter the given Moshi instance supplies for BillItem.
   */
  private val listOfBillItemAdapter: JsonAdapter<List<BillItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BillItem::class.java), emptySet(),
      "results")

  override fun toString(): String = "GeneratedJsonAdapter(BillerSearchResponse)"

  override fun fromJson(reader: JsonReader): BillerSearchResponse {
    reader.beginObject()
    var results: List<BillItem>? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for results throws immediately, and if the key repeats, the last list
        // read wins.
        0 -> results = listOfBillItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "results", "results", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without a results key, such as {}, reaches here with results still null and throws
    // missingProperty.
    return BillerSearchResponse(
        results = results ?: throw Util.missingProperty("results", "results", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BillerSearchResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    listOfBillItemAdapter.toJson(writer, value.results)
    writer.endObject()
  }
}

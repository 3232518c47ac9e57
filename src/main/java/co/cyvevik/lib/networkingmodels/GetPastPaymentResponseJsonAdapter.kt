/*
 * Converts JSON objects with "header" and "section" keys to and from GetPastPaymentResponse. Each
 * value goes to an adapter taken from the Moshi instance at construction. fromJson gathers both
 * fields in one pass and builds the response only if both were present and non-null. toJson writes
 * them back in a fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi-generated JSON adapter for [GetPastPaymentResponse].
 */
class GetPastPaymentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetPastPaymentResponse>() {
  /**
   * selectName returns 0 for header, 1 for section, or -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("header", "section")

  private val pastPaymentsHeaderAdapter: JsonAdapter<PastPaymentsHeader> =
      moshi.adapter(PastPaymentsHeader::class.java, emptySet(), "header")

  private val paymentsSectionAdapter: JsonAdapter<PaymentsSection> =
      moshi.adapter(PaymentsSection::class.java, emptySet(), "section")

  override fun fromJson(reader: JsonReader): GetPastPaymentResponse {
    var header: PastPaymentsHeader? = null
    var section: PaymentsSection? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either field throws at once. If a key repeats, the later value
        // overwrites the earlier one.
        0 -> header = pastPaymentsHeaderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header", "header", reader)
        1 -> section = paymentsSectionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("section", "section", reader)
        -1 -> { // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws a missing-property error, so an absent field and a null
    // field are reported differently.
    return GetPastPaymentResponse(
        header = header ?: throw Util.missingProperty("header", "header", reader),
        section = section ?: throw Util.missingProperty("section", "section", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetPastPaymentResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("header")
    pastPaymentsHeaderAdapter.toJson(writer, value.header)
    writer.name("section")
    paymentsSectionAdapter.toJson(writer, value.section)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GetPastPaymentResponse").append(')') }
}

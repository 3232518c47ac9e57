/*
 * Maps between GetUpcomingPaymentResponse and a JSON object holding "overview" and "section". Both
 * values are parsed and written by nested adapters taken from the supplied Moshi instance. Parsing
 * loops over the object's keys, keeps the last value seen for each key, and builds the response
 * after endObject. Both fields are required.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi-generated JSON adapter for [GetUpcomingPaymentResponse].
 */
class GetUpcomingPaymentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetUpcomingPaymentResponse>() {
  /**
   * Positions matter: index 0 selects overview and index 1 selects section. An unlisted key yields
   * -1 and is skipped together with its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("overview", "section")

  private val loanPaymentsOverviewHeaderAdapter: JsonAdapter<LoanPaymentsOverviewHeader> =
      moshi.adapter(LoanPaymentsOverviewHeader::class.java, emptySet(), "overview")

  private val paymentsSectionAdapter: JsonAdapter<PaymentsSection> =
      moshi.adapter(PaymentsSection::class.java, emptySet(), "section")

  override fun fromJson(reader: JsonReader): GetUpcomingPaymentResponse {
    var overview: LoanPaymentsOverviewHeader? = null
    var section: PaymentsSection? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The nested adapter returning null means the JSON held an explicit null, which this
        // non-null field rejects with an unexpected-null error.
        0 -> overview = loanPaymentsOverviewHeaderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overview", "overview", reader)
        1 -> section = paymentsSectionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("section", "section", reader)
        -1 -> { // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Either field still null here was never in the JSON, so a missing-property error is thrown
    // instead.
    return GetUpcomingPaymentResponse(
        overview = overview ?: throw Util.missingProperty("overview", "overview", reader),
        section = section ?: throw Util.missingProperty("section", "section", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetUpcomingPaymentResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("overview")
    loanPaymentsOverviewHeaderAdapter.toJson(writer, value.overview)
    writer.name("section")
    paymentsSectionAdapter.toJson(writer, value.section)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GetUpcomingPaymentResponse").append(')') }
}

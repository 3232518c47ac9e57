/*
 * Reads and writes GetBillPaymentOptionsResponse as a JSON object with uuid and paymentOptions
 * keys, using Moshi. fromJson walks the object's names once and keeps each value in a nullable
 * local. Only after endObject does it build the response, so key order does not matter and a
 * repeated key keeps its last value. toJson writes both keys in a fixed order and rejects a null
 * value.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetBillPaymentOptionsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetBillPaymentOptionsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "paymentOptions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "uuid")

  /**
   * Moshi needs the full parameterized type List<PaymentOption> to choose the element adapter.
   * Each element goes through whichever adapter Moshi has for PaymentOption.
   */
  private val listOfPaymentOptionAdapter: JsonAdapter<List<PaymentOption>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PaymentOption::class.java),
      setOf(), "paymentOptions")

  override fun toString(): String = "GeneratedJsonAdapter(GetBillPaymentOptionsResponse)"

  override fun fromJson(reader: JsonReader): GetBillPaymentOptionsResponse {
    var uuid: String? = null
    var paymentOptions: List<PaymentOption>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for uuid fails at once, naming the key and the reader path. An absent
        // key fails later, when the response is built.
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        1 -> paymentOptions = listOfPaymentOptionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("paymentOptions", "paymentOptions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key is skipped together with its whole value, nested objects included, so
          // extra fields do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetBillPaymentOptionsResponse(
        uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        paymentOptions ?: throw Util.missingProperty("paymentOptions", "paymentOptions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetBillPaymentOptionsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("paymentOptions")
    listOfPaymentOptionAdapter.toJson(writer, value.paymentOptions)
    writer.endObject()
  }
}

/*
 * Maps JSON objects with "type" and "mask" keys to Input and back. type is required and non-null,
 * while mask may be null or absent.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi-generated JSON adapter for [Input].
 */
class InputJsonAdapter(moshi: Moshi) : JsonAdapter<Input>() {
  /**
   * In selectName results, index 0 is type and 1 is mask. Any other key returns -1 and is skipped
   * along with its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "mask")

  private val accountIdTypeAdapter: JsonAdapter<AccountIdType> =
      moshi.adapter(AccountIdType::class.java, emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "mask")

  override fun fromJson(reader: JsonReader): Input {
    var type: AccountIdType? = null
    var mask: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = accountIdTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        // mask has no default value, so a missing key and a JSON null give the same result.
        1 -> mask = nullableStringAdapter.fromJson(reader)
        -1 -> { // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Input(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        mask = mask
    )
  }

  override fun toJson(writer: JsonWriter, value: Input?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    accountIdTypeAdapter.toJson(writer, value.type)
    writer.name("mask")
    // A null mask is still passed to the writer, whose serializeNulls setting decides whether the
    // pair appears in the output.
    nullableStringAdapter.toJson(writer, value.mask)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Input").append(')') }
}

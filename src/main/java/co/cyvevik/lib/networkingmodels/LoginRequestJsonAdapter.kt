/*
 * Reads and writes a LoginRequest as a JSON object with the single key "pin". Because pin is
 * nullable, fromJson accepts a string, a JSON null or a missing key, and it never throws when the
 * key is absent. Unknown keys are skipped.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LoginRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pin")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pin")

  override fun fromJson(reader: JsonReader): LoginRequest {
    var pin: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here leaves pin as null, which is the same result as leaving the key out.
        0 -> pin = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginRequest(
        pin = pin
    )
  }

  override fun toJson(writer: JsonWriter, value: LoginRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pin")
    // When pin is null, Moshi's writer by default drops the pending "pin" name along with the
    // null, so the output is {} unless the writer is set to serialize nulls.
    nullableStringAdapter.toJson(writer, value.pin)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LoginRequest)"
}

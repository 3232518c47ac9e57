/*
 * Converts PutProfileRequest to and from a JSON object with a single email key, which may be
 * absent or null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PutProfileRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PutProfileRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  override fun fromJson(reader: JsonReader): PutProfileRequest {
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any other key; a repeated email key
      // overwrites the earlier value, and absent or null both leave email null.
      when (reader.selectName(options)) {
        0 -> email = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PutProfileRequest(
        email = email
    )
  }

  override fun toJson(writer: JsonWriter, value: PutProfileRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    // A null email is written as a null value or dropped with its name, depending on the writer's
    // serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.email)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PutProfileRequest").append(')')
    }
}

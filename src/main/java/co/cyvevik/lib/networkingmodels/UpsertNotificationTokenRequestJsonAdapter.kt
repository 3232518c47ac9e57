/*
 * Converts UpsertNotificationTokenRequest to and from a JSON object with the single key "token".
 * Reading rejects a null value or a missing key and ignores any other keys. Writing always
 * produces exactly {"token": ...} through the delegate String adapter from Moshi.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class UpsertNotificationTokenRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpsertNotificationTokenRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  override fun fromJson(reader: JsonReader): UpsertNotificationTokenRequest {
    reader.beginObject()
    var token: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An empty string passes this check; only a JSON null is rejected here.
            token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
                reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UpsertNotificationTokenRequest(
        token = token ?: throw Util.missingProperty("token", "token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UpsertNotificationTokenRequest?) {
    // Callers needing to write a null request must wrap this adapter with nullSafe(), as the
    // message says.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UpsertNotificationTokenRequest)"
}

/*
 * Converts AccountRecoveryResetPinRequest to and from a JSON object with a single "newPin" string.
 * Reading skips unknown names and their values and keeps the last newPin seen. It fails on a null
 * or absent value. Writing emits only newPin and throws for a null request.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountRecoveryResetPinRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AccountRecoveryResetPinRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("newPin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "newPin")

  override fun fromJson(reader: JsonReader): AccountRecoveryResetPinRequest {
    var newPin: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Only "newPin" maps to 0; every other name gives -1 and is skipped.
      when (reader.selectName(options)) {
        0 -> {
          newPin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newPin", "newPin",
              reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is closed before this check, so a missing newPin is reported only after the whole
    // object has been consumed.
    return AccountRecoveryResetPinRequest(
        newPin = newPin ?: throw Util.missingProperty("newPin", "newPin", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AccountRecoveryResetPinRequest?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("newPin")
    stringAdapter.toJson(writer, value_.newPin)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AccountRecoveryResetPinRequest)"
}

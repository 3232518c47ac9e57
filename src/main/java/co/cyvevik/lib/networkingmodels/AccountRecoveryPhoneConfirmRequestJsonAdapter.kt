/*
 * Converts AccountRecoveryPhoneConfirmRequest to and from a JSON object with a single "pin"
 * string. Reading walks every name in the object, keeps the last pin seen and skips unknown names
 * along with their values. It fails when pin is null or absent. Writing emits only that field and
 * rejects a null request.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountRecoveryPhoneConfirmRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AccountRecoveryPhoneConfirmRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pin")

  override fun fromJson(reader: JsonReader): AccountRecoveryPhoneConfirmRequest {
    var pin: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "pin" and -1 for any other name, so a duplicate "pin" overwrites
      // the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          pin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pin", "pin", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} reaches this point with pin still null and throws missingProperty.
    return AccountRecoveryPhoneConfirmRequest(
        pin = pin ?: throw Util.missingProperty("pin", "pin", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AccountRecoveryPhoneConfirmRequest?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pin")
    stringAdapter.toJson(writer, value_.pin)
    writer.endObject()
  }

  override fun toString(): String = buildString(56) {
    append("GeneratedJsonAdapter(").append("AccountRecoveryPhoneConfirmRequest").append(')')
  }
}

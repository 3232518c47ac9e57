/*
 * Converts AccountRecoveryPhoneCreateEmailCodeRequest to and from a JSON object with a single
 * "phoneNumber" field. The nested value is read and written by whatever adapter the Moshi instance
 * supplies for PhoneNumber. Unknown names are skipped together with their values. A null or absent
 * phoneNumber throws, and writing a null request throws NullPointerException.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountRecoveryPhoneCreateEmailCodeRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AccountRecoveryPhoneCreateEmailCodeRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber")

  /**
   * Looked up once when the adapter is built, so the Moshi instance passed in must already be able
   * to handle PhoneNumber.
   */
  private val phoneNumberAdapter: JsonAdapter<PhoneNumber> = moshi.adapter(PhoneNumber::class.java,
      emptySet(), "phoneNumber")

  override fun fromJson(reader: JsonReader): AccountRecoveryPhoneCreateEmailCodeRequest {
    var phoneNumber: PhoneNumber? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 matches "phoneNumber"; a repeated key replaces the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          phoneNumber = phoneNumberAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input like {"other":1}, the unknown name is skipped and phoneNumber stays null, so
    // missingProperty is thrown here.
    return AccountRecoveryPhoneCreateEmailCodeRequest(
        phoneNumber = phoneNumber ?: throw
            Util.missingProperty("phoneNumber", "phoneNumber", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: AccountRecoveryPhoneCreateEmailCodeRequest?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phoneNumber")
    phoneNumberAdapter.toJson(writer, value_.phoneNumber)
    writer.endObject()
  }

  override fun toString(): String = buildString(64) {
    append("GeneratedJsonAdapter(").append("AccountRecoveryPhoneCreateEmailCodeRequest").append(')')
  }
}

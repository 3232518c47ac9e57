/*
 * Reads and writes PutPinResponse objects as JSON objects with the keys pinHash and
 * confirmationMessage. fromJson gathers the fields into locals while walking the object. It then
 * builds the result through a reflective constructor that takes a bit mask naming which parameters
 * to default; that constructor is looked up once and cached in constructorRef.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PutPinResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PutPinResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pinHash",
      "confirmationMessage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pinHash")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "confirmationMessage")

  /**
   * Cached constructor lookup; volatile so a value stored by one thread is seen by others, and a
   * race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PutPinResponse>? = null

  override fun fromJson(reader: JsonReader): PutPinResponse {
    var pinHash: String? = null
    var confirmationMessage: String? = null
    // Starts with all bits set, so a missing confirmationMessage leaves bit 1 set and the
    // constructor uses that parameter's declared default; reading the key, even as an explicit
    // null, clears it, e.g. -1 becomes -3.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> pinHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pinHash",
            "pinHash", reader)
        1 -> {
          confirmationMessage = nullableStringAdapter.fromJson(reader)
          // Clear bit 1 so the constructor keeps the read value instead of the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<PutPinResponse> = this.constructorRef
        ?: PutPinResponse::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The final null fills the marker parameter; a pinHash absent from the JSON fails here, while
    // an explicit null already failed inside the loop.
    return localConstructor.newInstance(
        pinHash ?: throw Util.missingProperty("pinHash", "pinHash", reader),
        confirmationMessage,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: PutPinResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pinHash")
    stringAdapter.toJson(writer, value.pinHash)
    writer.name("confirmationMessage")
    // A null confirmationMessage is written as null or dropped with its name, depending on the
    // writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.confirmationMessage)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PutPinResponse").append(')')
    }
}

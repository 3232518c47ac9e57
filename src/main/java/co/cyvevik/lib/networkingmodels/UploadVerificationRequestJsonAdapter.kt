/*
 * Converts UploadVerificationRequest to and from a JSON object with one "inputs" array. A list
 * adapter built from Moshi handles the array and delegates each element to the VerificationInput
 * adapter. Reading rejects a null or absent "inputs" and skips unknown keys. Writing emits the
 * single key.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.Types
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class UploadVerificationRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UploadVerificationRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("inputs")

  /**
   * Types.newParameterizedType lets Moshi resolve List<VerificationInput> rather than a raw List,
   * so elements are decoded as VerificationInput.
   */
  private val listOfVerificationInputAdapter: JsonAdapter<List<VerificationInput>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VerificationInput::class.java),
      emptySet(), "inputs")

  override fun fromJson(reader: JsonReader): UploadVerificationRequest {
    reader.beginObject()
    var inputs: List<VerificationInput>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An empty array is accepted and yields an empty list; only JSON null triggers this
            // error.
            inputs = listOfVerificationInputAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("inputs", "inputs", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached with inputs still null only when the key never appeared in the object.
    return UploadVerificationRequest(
        inputs = inputs ?: throw Util.missingProperty("inputs", "inputs", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UploadVerificationRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("inputs")
    listOfVerificationInputAdapter.toJson(writer, value.inputs)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UploadVerificationRequest)"
}

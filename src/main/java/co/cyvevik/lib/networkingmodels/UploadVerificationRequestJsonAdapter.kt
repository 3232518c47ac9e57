package co.cyvevik.lib.networkingmodels

import m.b.a.e
import m.n.a.Moshi
import m.n.a.JsonAdapter
import m.n.a.JsonReader
import m.n.a.JsonWriter
import m.n.a.h0.Util

class UploadVerificationRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UploadVerificationRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("inputs")

  private val listOfVerificationInputAdapter: JsonAdapter<List<VerificationInput>> =
      moshi.adapter(e.B(List::class.java, VerificationInput::class.java),
      emptySet(), "inputs")

  override fun fromJson(reader: JsonReader): UploadVerificationRequest {
    reader.beginObject()
    var inputs: List<VerificationInput>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit null list is rejected. An empty array passes and yields an empty list.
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

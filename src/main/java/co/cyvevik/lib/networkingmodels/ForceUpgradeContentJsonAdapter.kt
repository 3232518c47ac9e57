/*
 * Converts ForceUpgradeContent to and from a JSON object with three required strings: updateUri,
 * message and cta. fromJson collects each into a nullable local and checks all three after
 * endObject, reporting the first missing one through Util.missingProperty. toJson writes the
 * fields back in that fixed order. One string adapter serves all three fields.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ForceUpgradeContentJsonAdapter(moshi: Moshi) : JsonAdapter<ForceUpgradeContent>() {

  private val options: JsonReader.Options = JsonReader.Options.of("updateUri", "message", "cta")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "updateUri")

  override fun fromJson(reader: JsonReader): ForceUpgradeContent {
    reader.beginObject()
    var updateUri: String? = null
    var message: String? = null
    var cta: String? = null
    while (reader.hasNext()) {
      // selectName gives the key's index in options, 0 to 2, or -1 for any other key; a repeated
      // key simply overwrites the earlier value.
      when (reader.selectName(options)) {
        // A present key holding JSON null fails at once through Util.unexpectedNull, which is a
        // different error from the missing-key check after the loop.
        0 -> updateUri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateUri",
            "updateUri", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        2 -> cta = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cta", "cta",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ForceUpgradeContent(
        updateUri = updateUri ?: throw Util.missingProperty("updateUri", "updateUri", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        cta = cta ?: throw Util.missingProperty("cta", "cta", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ForceUpgradeContent?) {
    if (value == null) {
      throw NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("updateUri")
    stringAdapter.toJson(writer, value.updateUri)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("cta")
    stringAdapter.toJson(writer, value.cta)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ForceUpgradeContent)"
}

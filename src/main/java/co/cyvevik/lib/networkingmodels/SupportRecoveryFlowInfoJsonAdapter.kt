/*
 * Converts SupportRecoveryFlowInfo to and from a JSON object with the keys "action" and
 * "description". Reading accepts the keys in any order, hands each value to a delegate adapter
 * taken from the Moshi instance at construction, and builds the object only after the closing
 * brace. Writing always emits both keys in a fixed order. Both properties are required, so an
 * explicit null or an absent key fails the read.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class SupportRecoveryFlowInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SupportRecoveryFlowInfo>() {
  /**
   * Index 0 is "action" and 1 is "description", and the when branches in fromJson match these
   * positions, so reordering the names means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "description")

  private val actionAdapter: JsonAdapter<Action> = moshi.adapter(Action::class.java, emptySet(),
      "action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  override fun fromJson(reader: JsonReader): SupportRecoveryFlowInfo {
    reader.beginObject()
    var action: Action? = null
    var description: String? = null
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options; a repeated key simply overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> {
            action = actionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
                reader)
        }
        1 -> {
            description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                "description", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue must follow skipName so the reader lands on the next name, not inside the
          // unknown value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The null checks run only after the whole object is read, so a missing key is reported only
    // once the closing brace has been consumed.
    return SupportRecoveryFlowInfo(
        action = action ?: throw Util.missingProperty("action", "action", reader),
        description = description ?: throw Util.missingProperty("description", "description", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SupportRecoveryFlowInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    actionAdapter.toJson(writer, value.action)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SupportRecoveryFlowInfo)"
}

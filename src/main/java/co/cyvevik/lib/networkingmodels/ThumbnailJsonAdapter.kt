/*
 * Converts Thumbnail to and from a JSON object with four keys, using two String delegates obtained
 * from Moshi. A nullable one serves imageUrl and a non-null one serves the three required strings.
 * fromJson collects values in any key order into local nullables and validates them when
 * constructing the result, while toJson writes all four keys in declaration order. Unknown keys
 * are skipped on read.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class ThumbnailJsonAdapter(moshi: Moshi) : JsonAdapter<Thumbnail>() {
  /**
   * Positions 0 to 3 map to the when branches in fromJson, for example "label" is 3; adding a key
   * means adding a branch with its index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imageUrl", "foregroundColorHex",
      "backgroundColorHex", "label")

  /**
   * The third argument is the property name used only in error messages; the same adapter instance
   * would serve any nullable string field.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imageUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "foregroundColorHex")

  override fun fromJson(reader: JsonReader): Thumbnail {
    reader.beginObject()
    var imageUrl: String? = null
    var foregroundColorHex: String? = null
    var backgroundColorHex: String? = null
    var label: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // imageUrl takes JSON null or an absent key alike, and both leave it null.
        0 -> imageUrl = nullableStringAdapter.fromJson(reader)
        1 -> {
            // A present-but-null colour is rejected right away, unlike imageUrl; an absent one is
            // caught later when the Thumbnail is constructed.
            foregroundColorHex = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "foregroundColorHex", "foregroundColorHex", reader)
        }
        2 -> {
            backgroundColorHex = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "backgroundColorHex", "backgroundColorHex", reader)
        }
        3 -> {
            label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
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
    // The three elvis throws distinguish absent keys from explicit nulls, which were already
    // rejected inside the loop.
    return Thumbnail(
        imageUrl = imageUrl,
        foregroundColorHex = foregroundColorHex ?: throw
            Util.missingProperty("foregroundColorHex", "foregroundColorHex", reader),
        backgroundColorHex = backgroundColorHex ?: throw
            Util.missingProperty("backgroundColorHex", "backgroundColorHex", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Thumbnail?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageUrl")
    // A null imageUrl is written as a JSON null here; whether the key survives in the output
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.name("foregroundColorHex")
    stringAdapter.toJson(writer, value.foregroundColorHex)
    writer.name("backgroundColorHex")
    stringAdapter.toJson(writer, value.backgroundColorHex)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Thumbnail)"
}

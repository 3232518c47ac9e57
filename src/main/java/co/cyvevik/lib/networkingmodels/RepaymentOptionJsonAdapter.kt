/*
 * Converts RepaymentOption to and from a JSON object with the string keys uuid, title and
 * subtitle, all required. One String adapter serves all three fields, which are read and written
 * in the same order as the keys in options.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RepaymentOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RepaymentOption>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "title", "subtitle")

  /**
   * Shared by all three fields since none carries annotations; uuid is just the name given to the
   * lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  override fun fromJson(reader: JsonReader): RepaymentOption {
    var uuid: String? = null
    var title: String? = null
    var subtitle: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes follow the options order: 0 uuid, 1 title, 2 subtitle, and -1 for any other key,
      // whose value is skipped whole, including nested objects.
      when (reader.selectName(options)) {
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle",
            "subtitle", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields are checked in the order uuid, title, subtitle, so the first absent one is
    // reported; an empty string passes.
    return RepaymentOption(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RepaymentOption?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RepaymentOption").append(')')
    }
}

/*
 * Converts SearchAddress to and from a JSON object with Moshi, and all four fields must be
 * non-null strings. fromJson walks the object key by key, matches each name against options,
 * stores the value in a local, and builds the address once the object ends. toJson writes the four
 * fields in a fixed order. One string adapter, fetched once from the Moshi instance, serves every
 * field.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
internal class SearchAddressJsonAdapter(moshi: Moshi) : JsonAdapter<SearchAddress>() {
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "placeId")
  /**
   * selectName returns a key's index in this list, so the order here must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "placeId", "description",
      "mainText", "secondaryText"
  )

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("SearchAddress").append(')')
  }

  override fun fromJson(reader: JsonReader): SearchAddress {
    reader.beginObject()
    var placeId: String? = null
    var description: String? = null
    var mainText: String? = null
    var secondaryText: String? = null

    while (reader.hasNext()) {
      // If the JSON repeats a key, the later value overwrites the earlier one, so the last one
      // wins. A JSON null for any known key throws at once.
      when (reader.selectName(this.options)) {
        0 -> placeId = this.stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("placeId",
                "placeId", reader)
        1 -> description = this.stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("description",
                    "description", reader)
        2 -> mainText = this.stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("mainText",
                    "mainText", reader)
        3 -> secondaryText = this.stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("secondaryText",
                    "secondaryText", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.nextName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // A key absent from the object leaves its local null, which throws a missing-property error
    // here instead of building a partial address.
    return SearchAddress(
        placeId ?: throw Util.missingProperty("placeId",
            "placeId", reader),
        description ?: throw Util.missingProperty("description",
            "description", reader),
        mainText ?: throw Util.missingProperty("mainText",
            "mainText", reader),
        secondaryText ?: throw Util.missingProperty("secondaryText",
            "secondaryText", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: SearchAddress?) {
    value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("placeId")
    this.stringAdapter.toJson(writer, value.placeId)
    writer.name("description")
    this.stringAdapter.toJson(writer, value.description)
    writer.name("mainText")
    this.stringAdapter.toJson(writer, value.mainText)
    writer.name("secondaryText")
    this.stringAdapter.toJson(writer, value.secondaryText)
    writer.endObject()
  }
}

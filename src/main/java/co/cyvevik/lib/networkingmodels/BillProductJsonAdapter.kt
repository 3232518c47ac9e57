/*
 * Reads and writes BillProduct as a JSON object with five keys, each required and non-null.
 * fromJson collects every known key into a local variable and skips unknown keys. Only after the
 * object closes does it check that all five were seen, then it builds the product. toJson writes
 * all five keys in a fixed order through the same two delegate adapters.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BillProductJsonAdapter(moshi: Moshi) : JsonAdapter<BillProduct>() {
  /**
   * Key order fixes the indices selectName returns, 0 for uuid through 4 for supportedInputs,
   * which the when branches below match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid",
      "iconUuid",
      "title",
      "subtitle",
      "supportedInputs")

  /**
   * Shared by uuid, iconUuid, title and subtitle.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val listOfInputAdapter: JsonAdapter<List<Input>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Input::class.java), emptySet(),
      "supportedInputs")

  override fun toString(): String = "GeneratedJsonAdapter(BillProduct)"

  override fun fromJson(reader: JsonReader): BillProduct {
    reader.beginObject()
    var uuid: String? = null
    var iconUuid: String? = null
    var title: String? = null
    var subtitle: String? = null
    var supportedInputs: List<Input>? = null

    while (reader.hasNext()) {
      // A JSON null for any key throws at once via unexpectedNull. A key that never appears throws
      // missingProperty after the loop, and a repeated key simply overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        1 -> iconUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUuid",
            "iconUuid", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        3 -> subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle",
            "subtitle", reader)
        4 -> supportedInputs = listOfInputAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("supportedInputs", "supportedInputs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with uuid, iconUuid, title and subtitle but no supportedInputs ends the
    // loop with supportedInputs still null, so construction throws missingProperty for that key.
    return BillProduct(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        iconUuid = iconUuid ?: throw Util.missingProperty("iconUuid", "iconUuid", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
        supportedInputs = supportedInputs ?: throw Util.missingProperty("supportedInputs",
            "supportedInputs", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BillProduct?) {
    // The parameter is nullable only to match JsonAdapter; a null value throws here, so callers
    // that want null written must wrap the adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("iconUuid")
    stringAdapter.toJson(writer, value.iconUuid)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.name("supportedInputs")
    listOfInputAdapter.toJson(writer, value.supportedInputs)
    writer.endObject()
  }
}

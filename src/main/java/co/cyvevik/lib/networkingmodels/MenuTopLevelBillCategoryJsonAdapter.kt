/*
 * Converts a MenuTopLevelBillCategory to and from a JSON object with four required keys: iconUuid,
 * name, productCategoryUuids and uuid. fromJson collects each value into a nullable local as the
 * keys arrive, in any order, and rejects an explicit null immediately. It builds the object after
 * the closing brace and throws for any key that never appeared. toJson writes the four keys in
 * that same fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MenuTopLevelBillCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MenuTopLevelBillCategory>() {
  /**
   * Positions 0 to 3 in this list are the values selectName returns, and they map onto the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("iconUuid", "name",
      "productCategoryUuids", "uuid")

  /**
   * This one adapter is used for iconUuid, name and uuid alike.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "iconUuid")

  /**
   * An empty JSON array is accepted and gives an empty list; only a null value or a missing key
   * fails.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "productCategoryUuids")

  override fun fromJson(reader: JsonReader): MenuTopLevelBillCategory {
    var iconUuid: String? = null
    var name: String? = null
    var productCategoryUuids: List<String>? = null
    var uuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> iconUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUuid",
            "iconUuid", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> productCategoryUuids = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("productCategoryUuids", "productCategoryUuids", reader)
        // The uuid read here goes to the constructor, which also passes it to
        // TopLevelBillCategory, so this one key sets both.
        3 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so if both iconUuid and uuid are missing, the error names
    // iconUuid.
    return MenuTopLevelBillCategory(
        iconUuid = iconUuid ?: throw Util.missingProperty("iconUuid", "iconUuid", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        productCategoryUuids = productCategoryUuids ?: throw Util.missingProperty("productCategoryUuids",
            "productCategoryUuids", reader),
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MenuTopLevelBillCategory?) {
    // Every field is non-null, so a null value can only mean a missing object, and it is rejected
    // here instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("iconUuid")
    stringAdapter.toJson(writer, value.iconUuid)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("productCategoryUuids")
    listOfStringAdapter.toJson(writer, value.productCategoryUuids)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MenuTopLevelBillCategory)"
}

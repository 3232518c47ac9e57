/*
 * Converts GetBillProductResponse to and from a JSON object holding a product and an icon. Each
 * value is handed to the Moshi adapter for BillProduct or Thumbnail. fromJson keeps the values in
 * nullable locals while scanning names, so order is free and a duplicate keeps its last value. It
 * requires both before constructing the response. toJson always writes product before icon.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetBillProductResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetBillProductResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("product", "icon")

  private val billProductAdapter: JsonAdapter<BillProduct> =
      moshi.adapter(BillProduct::class.java, setOf(), "product")

  private val thumbnailAdapter: JsonAdapter<Thumbnail> =
      moshi.adapter(Thumbnail::class.java, setOf(), "icon")

  override fun toString(): String = "GeneratedJsonAdapter(GetBillProductResponse)"

  override fun fromJson(reader: JsonReader): GetBillProductResponse {
    var product: BillProduct? = null
    var icon: Thumbnail? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Both fields are non-null. A JSON null throws here, and a missing key throws in the
        // constructor call below.
        0 -> product = billProductAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
            "product", reader)
        1 -> icon = thumbnailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object holding only a product fails with a missing-property error for icon,
    // after the whole object has been consumed.
    return GetBillProductResponse(
        product ?: throw Util.missingProperty("product", "product", reader),
        icon ?: throw Util.missingProperty("icon", "icon", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetBillProductResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("product")
    billProductAdapter.toJson(writer, value.product)
    writer.name("icon")
    thumbnailAdapter.toJson(writer, value.icon)
    writer.endObject()
  }
}

/*
 * Maps GetBillProductsResponse to and from a JSON object with four required keys: a list of
 * top-level categories and three string-keyed maps of categories, products and icons. Each field
 * uses a Moshi adapter for its parameterized type, built once per adapter instance. fromJson scans
 * names in any order into nullable locals and skips unknown ones. It constructs the response only
 * when all four keys were seen with non-null values. toJson writes them back in a fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.bills.data.model.TopLevelBillCategory

class GetBillProductsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetBillProductsResponse>() {
  /**
   * The position of each name here is the index selectName returns in fromJson. Adding or
   * reordering names needs the when branches changed to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("topLevelCategories",
      "categories", "products", "icons")

  private val listOfTopLevelBillCategoryAdapter:
      JsonAdapter<List<TopLevelBillCategory>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TopLevelBillCategory::class.java),
      setOf(), "topLevelCategories")

  /**
   * Map keys come from JSON object member names, so they are read as strings. The values go
   * through the BillProductCategory adapter.
   */
  private val mapOfStringBillProductCategoryAdapter:
      JsonAdapter<Map<String, BillProductCategory>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      BillProductCategory::class.java), setOf(), "categories")

  private val mapOfStringBillProductAdapter: JsonAdapter<Map<String, BillProduct>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      BillProduct::class.java), setOf(), "products")

  private val mapOfStringThumbnailAdapter: JsonAdapter<Map<String, Thumbnail>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Thumbnail::class.java), setOf(), "icons")

  override fun toString(): String = "GeneratedJsonAdapter(GetBillProductsResponse)"

  override fun fromJson(reader: JsonReader): GetBillProductsResponse {
    var topLevelCategories: List<TopLevelBillCategory>? = null
    var categories: Map<String, BillProductCategory>? = null
    var products: Map<String, BillProduct>? = null
    var icons: Map<String, Thumbnail>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each case overwrites any earlier value for the same key, so a repeated key keeps its
        // last value.
        0 -> topLevelCategories = listOfTopLevelBillCategoryAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("topLevelCategories", "topLevelCategories", reader)
        1 -> categories = mapOfStringBillProductCategoryAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("categories", "categories", reader)
        2 -> products = mapOfStringBillProductAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("products", "products", reader)
        3 -> icons = mapOfStringThumbnailAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("icons", "icons", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader positioned at the next member.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order. When several keys are missing, the error names the first
    // absent one in the order topLevelCategories, categories, products, icons.
    return GetBillProductsResponse(
        topLevelCategories ?: throw Util.missingProperty("topLevelCategories", "topLevelCategories",
            reader),
        categories ?: throw Util.missingProperty("categories", "categories", reader),
        products ?: throw Util.missingProperty("products", "products", reader),
        icons ?: throw Util.missingProperty("icons", "icons", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetBillProductsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Empty lists and maps are written as [] and {}. They read back without error, since only null
    // or absent values are rejected.
    writer.name("topLevelCategories")
    listOfTopLevelBillCategoryAdapter.toJson(writer, value.topLevelCategories)
    writer.name("categories")
    mapOfStringBillProductCategoryAdapter.toJson(writer, value.categories)
    writer.name("products")
    mapOfStringBillProductAdapter.toJson(writer, value.products)
    writer.name("icons")
    mapOfStringThumbnailAdapter.toJson(writer, value.icons)
    writer.endObject()
  }
}

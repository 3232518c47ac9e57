/*
 * Converts UnitedStatesAddress to and from a JSON object with six optional string keys. It shares
 * one nullable String delegate for all of them. Reading never fails for a missing or null field,
 * since each defaults to null, and unknown keys are skipped. Writing emits all six names in a
 * fixed order, including those whose values are null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class UnitedStatesAddressJsonAdapter(moshi: Moshi) : JsonAdapter<UnitedStatesAddress>() {
  /**
   * Index order matters: "buildingNumber" is 0 through "zip" at 5, matching the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("buildingNumber", "street",
      "apartment", "city", "state", "zip")

  /**
   * A single nullable adapter is reused for every field, so its "buildingNumber" label would
   * appear in errors for any field.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "buildingNumber")

  override fun fromJson(reader: JsonReader): UnitedStatesAddress {
    reader.beginObject()
    var buildingNumber: String? = null
    var street: String? = null
    var apartment: String? = null
    var city: String? = null
    var state: String? = null
    var zip: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null and an absent key both leave the local variable null, so the two cases
        // cannot be told apart after reading.
        0 -> buildingNumber = nullableStringAdapter.fromJson(reader)
        1 -> street = nullableStringAdapter.fromJson(reader)
        2 -> apartment = nullableStringAdapter.fromJson(reader)
        3 -> city = nullableStringAdapter.fromJson(reader)
        4 -> state = nullableStringAdapter.fromJson(reader)
        5 -> zip = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No missing-property checks are needed: an empty object {} yields an address with all six
    // fields null.
    return UnitedStatesAddress(
        buildingNumber = buildingNumber,
        street = street,
        apartment = apartment,
        city = city,
        state = state,
        zip = zip
    )
  }

  override fun toJson(writer: JsonWriter, value: UnitedStatesAddress?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields are written as JSON null; the writer's serializeNulls setting decides whether
    // such keys appear in the output at all.
    writer.name("buildingNumber")
    nullableStringAdapter.toJson(writer, value.buildingNumber)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value.street)
    writer.name("apartment")
    nullableStringAdapter.toJson(writer, value.apartment)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value.state)
    writer.name("zip")
    nullableStringAdapter.toJson(writer, value.zip)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UnitedStatesAddress)"
}

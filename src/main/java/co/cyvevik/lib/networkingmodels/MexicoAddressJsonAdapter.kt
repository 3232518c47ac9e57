/*
 * Converts MexicoAddress values to and from JSON objects whose keys match the property names. One
 * shared string adapter reads and writes every field, so each field is optional on input: a
 * missing key and a JSON null both leave that property null. Reading matches keys through a
 * prebuilt option table, and writing emits all eight names in a fixed order. Instances hold no
 * state beyond the two objects built at construction.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class MexicoAddressJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MexicoAddress>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must keep this same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("buildingNumber",
            "street", "interiorNumber", "city", "state", "delegation", "colony", "postalCode")

    /**
     * Shared by all eight properties; the last argument only names the lookup and does not tie the
     * adapter to that one field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "buildingNumber")

    public override fun fromJson(reader: JsonReader): MexicoAddress {
        var buildingNumber: String? = null
        var street: String? = null
        var interiorNumber: String? = null
        var city: String? = null
        var state: String? = null
        var delegation: String? = null
        var colony: String? = null
        var postalCode: String? = null
        reader.beginObject()
        // A key that appears twice is simply assigned again, so the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> buildingNumber = nullableStringAdapter.fromJson(reader)
                1 -> street = nullableStringAdapter.fromJson(reader)
                2 -> interiorNumber = nullableStringAdapter.fromJson(reader)
                3 -> city = nullableStringAdapter.fromJson(reader)
                4 -> state = nullableStringAdapter.fromJson(reader)
                5 -> delegation = nullableStringAdapter.fromJson(reader)
                6 -> colony = nullableStringAdapter.fromJson(reader)
                7 -> postalCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MexicoAddress(
            buildingNumber = buildingNumber,
            street = street,
            interiorNumber = interiorNumber,
            city = city,
            state = state,
            delegation = delegation,
            colony = colony,
            postalCode = postalCode,
        )
    }

    public override fun toJson(writer: JsonWriter, value: MexicoAddress?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buildingNumber")
        // A null property goes through the same adapter as a JSON null, and the writer then either
        // emits it or drops it together with its name, depending on its serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.buildingNumber)
        writer.name("street")
        nullableStringAdapter.toJson(writer, value.street)
        writer.name("interiorNumber")
        nullableStringAdapter.toJson(writer, value.interiorNumber)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("delegation")
        nullableStringAdapter.toJson(writer, value.delegation)
        writer.name("colony")
        nullableStringAdapter.toJson(writer, value.colony)
        writer.name("postalCode")
        nullableStringAdapter.toJson(writer, value.postalCode)
        writer.endObject()
    }

    public override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("MexicoAddress").append(')')
        }
}

/*
 * Converts PhoneNumber to and from a JSON object with number and countryIso2 keys, using one
 * nullable string adapter for both. Both fields are nullable and have no defaults, so fromJson
 * never fails on an absent or null key: {} yields PhoneNumber(null, null).
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PhoneNumberJsonAdapter(moshi: Moshi) : JsonAdapter<PhoneNumber>() {
    private val options = JsonReader.Options.of("number","countryIso2")

    /**
     * This adapter also serves countryIso2, even though the field name passed here is number.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "number")

    override fun fromJson(reader: JsonReader): PhoneNumber {
        reader.beginObject()
        var number: String? = null
        var countryIso2: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> number = nullableStringAdapter.fromJson(reader)
                1 -> countryIso2 = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, its last value is kept, since each read overwrites the local.
        return PhoneNumber(
                number = number,
                countryIso2 = countryIso2
        )
    }

    override fun toJson(writer: JsonWriter, value: PhoneNumber?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("number")
        nullableStringAdapter.toJson(writer, value.number)
        writer.name("countryIso2")
        nullableStringAdapter.toJson(writer, value.countryIso2)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PhoneNumber)"
}

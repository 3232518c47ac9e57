/*
 * Reads and writes CreateIdentityResponse as a JSON object with one required string key, id.
 * Reading skips unknown keys and rejects an explicit null for id at once. It rejects a missing id
 * only after the object closes, so {"id":"x","extra":1} parses to id x while {} throws.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateIdentityResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CreateIdentityResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    override fun fromJson(reader: JsonReader): CreateIdentityResponse {
        reader.beginObject()
        var id: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If id appears twice, the later value replaces the earlier one.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
            }
        }
        reader.endObject()
        return CreateIdentityResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    /**
     * Callers holding a possibly null response must wrap this adapter with nullSafe, since a null
     * value throws here.
     */
    override fun toJson(writer: JsonWriter, value: CreateIdentityResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(CreateIdentityResponse)"
}

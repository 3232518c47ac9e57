/*
 * Converts EmailRecoveryFlowInfo to and from a JSON object that holds one required string field,
 * "description". fromJson walks the object's names through options and fills a local. It builds
 * the model only after endObject, so a missing or null description throws instead of yielding a
 * partial object. toJson writes the single field back with the same string adapter.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EmailRecoveryFlowInfoJsonAdapter(moshi: Moshi) : JsonAdapter<EmailRecoveryFlowInfo>() {

    /**
     * selectName returns 0 for "description" because of its position in this list, so reordering
     * names here means updating the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): EmailRecoveryFlowInfo {
        reader.beginObject()
        var description: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "description", "description", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value leaves the reader on the next key, so
                    // unknown fields are ignored rather than failing the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EmailRecoveryFlowInfo(
            description = description
                ?: throw Util.missingProperty("description", "description", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: EmailRecoveryFlowInfo?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EmailRecoveryFlowInfo)"
}

/*
 * Reads and writes JoinWaitlistResponse as a JSON object with a single confirmation key. Keys it
 * does not know are skipped, and a confirmation that is null or absent causes an exception. No
 * reflection or bit mask is needed here, because the one property has no default and is passed to
 * the constructor directly.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JoinWaitlistResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JoinWaitlistResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("confirmation")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "confirmation")

    override fun fromJson(reader: JsonReader): JoinWaitlistResponse {
        reader.beginObject()
        var confirmation: String? = null
        // When a key repeats, the last confirmation read is the one kept.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Here an explicit null fails; an absent key fails at construction below.
                0 -> confirmation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirmation",
                        "confirmation", reader)
            }
        }
        reader.endObject()
        // Reached only after endObject, so the missing-key error comes after the whole object has
        // been read.
        return JoinWaitlistResponse(
                confirmation = confirmation ?: throw Util.missingProperty("confirmation",
                "confirmation", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: JoinWaitlistResponse?) {
        // Writing a null response throws; nullSafe() wraps this adapter to permit it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("confirmation")
        stringAdapter.toJson(writer, value.confirmation)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(JoinWaitlistResponse)"
}

/*
 * Reads and writes AttestationNonceResponse as a JSON object with a single required nonce string.
 * fromJson ignores any other names and builds the value directly with its constructor. toJson
 * writes only the nonce.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AttestationNonceResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AttestationNonceResponse>
  () {
    private val options: JsonReader.Options = JsonReader.Options.of("nonce")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nonce")

    override fun fromJson(reader: JsonReader): AttestationNonceResponse {
        var nonce: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null nonce fails here through unexpectedNull, and an absent nonce fails
                // after the loop through missingProperty.
                0 -> nonce = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nonce",
                    "nonce", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names and their values are skipped, so only the nonce is kept.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AttestationNonceResponse(
                nonce = nonce ?: throw Util.missingProperty("nonce", "nonce", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AttestationNonceResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nonce")
        stringAdapter.toJson(writer, value.nonce)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AttestationNonceResponse)"
}

/*
 * Converts PutPinRequest to and from a JSON object with oldPin and newPin keys. fromJson reads
 * each key into a nullable local and constructs the request once the object closes. Both fields
 * are non-null strings, so a null value or a missing key throws instead of producing a request.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PutPinRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PutPinRequest>() {
    private val options = JsonReader.Options.of("oldPin","newPin")

    /**
     * One adapter is shared by both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "oldPin")

    override fun fromJson(reader: JsonReader): PutPinRequest {
        reader.beginObject()
        var oldPin: String? = null
        var newPin: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"oldPin":null} fails here with unexpectedNull, while
                // {"newPin":"a"} passes the loop and then fails with missingProperty for oldPin.
                0 -> oldPin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("oldPin", "oldPin", reader)
                1 -> newPin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newPin", "newPin", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PutPinRequest(
                oldPin = oldPin ?: throw Util.missingProperty("oldPin","oldPin", reader),
                newPin = newPin ?: throw Util.missingProperty("newPin","newPin", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PutPinRequest?) {
        // The output always holds both keys in order, because neither value can be null.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("oldPin")
        stringAdapter.toJson(writer, value.oldPin)
        writer.name("newPin")
        stringAdapter.toJson(writer, value.newPin)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PutPinRequest)"
}

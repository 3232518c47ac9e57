/*
 * Reads and writes BreakdownLineItem JSON with two required string fields. Unknown keys are
 * skipped, and a missing or null label or value raises an error that names the property.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BreakdownLineItemJsonAdapter(moshi: Moshi) : JsonAdapter<BreakdownLineItem>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "label",
        "value"
    )

    /**
     * A single string adapter serves both label and value.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "label"
    )

    override fun fromJson(reader: JsonReader): BreakdownLineItem {
        reader.beginObject()

        var label: String? = null
        var value: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> label = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("label", "label", reader)
                // Errors for this key name the property value_ and the JSON key value.
                1 -> value = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value_", "value", reader)
            }
        }

        reader.endObject()

        // The missing-property checks run only after the closing brace has been consumed, and
        // label is checked before value.
        return BreakdownLineItem(
            label = label ?: throw Util.missingProperty("label", "label", reader),
            value = value ?: throw Util.missingProperty("value_", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BreakdownLineItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("label")
        stringAdapter.toJson(writer, value.label)

        writer.name("value")
        stringAdapter.toJson(writer, value.value)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BreakdownLineItem)"
}

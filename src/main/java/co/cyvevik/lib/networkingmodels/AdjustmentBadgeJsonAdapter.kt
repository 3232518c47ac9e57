/*
 * Maps AdjustmentBadge to and from a JSON object with required title and subtitle strings. Both
 * keys must be present and non-null, or fromJson throws and names the field. Unknown keys are
 * skipped, and a repeated key keeps its last value.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
public class AdjustmentBadgeJsonAdapter(moshi: Moshi) : JsonAdapter<AdjustmentBadge>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle")

    /**
     * One non-null String adapter serves both fields; the trailing name only labels errors from
     * the adapter lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    public override fun fromJson(reader: JsonReader): AdjustmentBadge {
        reader.beginObject()
        var title: String? = null
        var subtitle: String? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("title", "title", reader)
                }
                1 -> {
                    subtitle = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("subtitle", "subtitle", reader)
                }
            }
        }
        reader.endObject()
        // The constructor is called directly because neither property has a default. title is
        // checked first, so when both keys are missing the error names title.
        return AdjustmentBadge(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: AdjustmentBadge?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value.subtitle)
        writer.endObject()
    }

    public override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("AdjustmentBadge").append(')') }
}

/*
 * Converts BillItem to and from a JSON object whose subtitle may be null, while identifier, title
 * and thumbnail must be present and non-null. Reading collects each recognised key into a local
 * and skips unknown keys. Only after the closing brace does it check that every required key was
 * seen, then it calls the constructor directly. The thumbnail is read and written by whatever
 * adapter the Moshi instance supplies for Thumbnail. Writing needs a non-null item and emits all
 * four keys in a fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BillItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BillItem>() {
    /**
     * Key order fixes the indexes selectName returns, 0 to 3; unmatched names give -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("identifier", "title", "subtitle", "thumbnail")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "identifier")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subtitle")
    private val thumbnailAdapter: JsonAdapter<Thumbnail> =
        moshi.adapter(Thumbnail::class.java, emptySet(), "thumbnail")

    override fun toString(): String =
        buildString {
            append("GeneratedJsonAdapter(").append("BillItem").append(')')
        }

    override fun fromJson(reader: JsonReader): BillItem {
        var identifier: String? = null
        var title: String? = null
        var subtitle: String? = null
        var thumbnail: Thumbnail? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    {
                        // An explicit null for a required key fails at once; if a key repeats, the
                        // later value replaces the earlier one.
                        identifier =
                            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "identifier",
                                "identifier",
                                reader,
                            )
                    }
                1 ->
                    {
                        title =
                            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    }
                2 ->
                    {
                        // A missing subtitle and an explicit null both end as null, so the two
                        // cases can't be told apart after reading.
                        subtitle = nullableStringAdapter.fromJson(reader)
                    }
                3 -> {
                    thumbnail =
                        thumbnailAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "thumbnail",
                            "thumbnail",
                            reader,
                        )
                }
                -1 ->
                    {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
            }
        }
        reader.endObject()
        // Required keys that never appeared fail here, after the whole object has been consumed,
        // naming the first missing one in argument order.
        return BillItem(
            identifier =
                identifier ?: throw Util.missingProperty(
                    "identifier",
                    "identifier",
                    reader,
                ),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            subtitle = subtitle,
            thumbnail =
                thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: BillItem?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("thumbnail")
        thumbnailAdapter.toJson(writer, value.thumbnail)
        writer.endObject()
    }
}

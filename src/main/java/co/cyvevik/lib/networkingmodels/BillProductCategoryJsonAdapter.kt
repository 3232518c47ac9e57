/*
 * Converts BillProductCategory to and from a JSON object whose four keys, uuid, iconUuid, name and
 * productUuids, are all required and non-null. Reading fills one local per recognised key and
 * skips unknown keys. After the closing brace it turns any still-unset local into a
 * missing-property error before building the object. The three string fields share one adapter,
 * and productUuids uses a list adapter built for List<String>. Writing needs a non-null value and
 * emits the keys in a fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BillProductCategoryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BillProductCategory>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("uuid", "iconUuid", "name", "productUuids")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uuid")
    /**
     * The parameterized type carries the String element type, so Moshi supplies a list adapter for
     * String elements rather than for a raw List.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "productUuids")

    override fun toString(): String =
        buildString {
            append("GeneratedJsonAdapter(").append("BillProductCategory")
                .append(')')
        }

    override fun fromJson(reader: JsonReader): BillProductCategory {
        var uuid: String? = null
        var iconUuid: String? = null
        var name: String? = null
        var productUuids: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow the order in options, 0 for uuid through 3 for productUuids, and -1
            // for any other name.
            when (reader.selectName(options)) {
                0 ->
                    {
                        uuid =
                            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                    }
                1 ->
                    {
                        iconUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "iconUuid",
                            "iconUuid",
                            reader,
                        )
                    }
                2 ->
                    {
                        name =
                            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    }
                3 -> {
                    // An empty array is accepted as an empty list; only a JSON null here is
                    // rejected.
                    productUuids = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "productUuids",
                        "productUuids",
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
        // Example: {"uuid":"a","name":"b","productUuids":[]} passes the loop but fails here
        // because iconUuid was never set.
        return BillProductCategory(
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            iconUuid = iconUuid ?: throw Util.missingProperty("iconUuid", "iconUuid", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            productUuids = productUuids ?: throw Util.missingProperty("productUuids", "productUuids", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: BillProductCategory?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("iconUuid")
        stringAdapter.toJson(writer, value.iconUuid)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("productUuids")
        listOfStringAdapter.toJson(writer, value.productUuids)
        writer.endObject()
    }
}

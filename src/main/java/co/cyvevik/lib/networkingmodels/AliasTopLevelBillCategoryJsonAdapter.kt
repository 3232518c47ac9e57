/*
 * Converts AliasTopLevelBillCategory to and from a JSON object holding two required strings,
 * categoryUuid and uuid. fromJson reads the object's names once, matching each against the options
 * table by index, and builds the value only after endObject. toJson writes both fields in a fixed
 * order. One non-null string adapter serves both fields.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AliasTopLevelBillCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<AliasTopLevelBillCategory>() {
    /**
     * The order here fixes the indexes that selectName returns: categoryUuid is 0 and uuid is 1,
     * matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categoryUuid", "uuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "categoryUuid")

    override fun fromJson(reader: JsonReader): AliasTopLevelBillCategory {
        var categoryUuid: String? = null
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a field throws at once through unexpectedNull. A field that is
                // absent is caught only after the loop, through missingProperty.
                0 -> categoryUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryUuid",
                    "categoryUuid", reader)
                1 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Names not in options return -1, and both the name and its whole value,
                    // nested or not, are skipped, so extra server fields never fail parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AliasTopLevelBillCategory(
                categoryUuid = categoryUuid ?: throw Util.missingProperty("categoryUuid", "categoryUuid", reader),
                uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AliasTopLevelBillCategory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryUuid")
        stringAdapter.toJson(writer, value.categoryUuid)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AliasTopLevelBillCategory)"
}

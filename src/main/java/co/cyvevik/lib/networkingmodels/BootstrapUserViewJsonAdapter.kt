/*
 * Reads and writes BootstrapUserView JSON. Decoding loops over the keys, skips unknown ones, and
 * builds the object directly through its constructor, since no parameter has a default. Encoding
 * writes uuid and then admin.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BootstrapUserViewJsonAdapter(moshi: Moshi) : JsonAdapter<BootstrapUserView>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "uuid",
        "admin"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "uuid"
    )

    /**
     * The boxed Boolean type lets this adapter yield null for admin.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "admin"
        )

    override fun fromJson(reader: JsonReader): BootstrapUserView {
        reader.beginObject()

        var uuid: String? = null
        var admin: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> uuid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                // admin accepts an explicit JSON null, and it also stays null when the key is
                // absent.
                1 -> admin = nullableBooleanAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        // Only uuid is required: an absent key raises missingProperty here, while an explicit null
        // was already rejected inside the loop.
        return BootstrapUserView(
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            admin = admin
        )
    }

    override fun toJson(writer: JsonWriter, value: BootstrapUserView?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)

        writer.name("admin")
        // A null admin is handed to the writer as a null value.
        nullableBooleanAdapter.toJson(writer, value.admin)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BootstrapUserView)"
}

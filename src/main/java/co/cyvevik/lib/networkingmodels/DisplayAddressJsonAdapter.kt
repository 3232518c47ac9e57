/*
 * Converts DisplayAddress to and from JSON, where line1 and line2 are required non-null strings
 * and line3 is optional. fromJson reads fields in any order. It rejects an explicit null for a
 * required line immediately, and a missing one only after the object closes. Because line3 has a
 * default, construction goes through DisplayAddress's defaults-aware constructor, which is found
 * once by reflection and cached.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class DisplayAddressJsonAdapter(
        moshi: Moshi
) : JsonAdapter<DisplayAddress>() {

    private val options: JsonReader.Options = JsonReader.Options.of("line1", "line2", "line3")

    /**
     * Shared by line1 and line2, which both reject null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "line1")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "line3")

    @Volatile
    private var constructorRef: Constructor<DisplayAddress>? = null

    override fun fromJson(reader: JsonReader): DisplayAddress {
        reader.beginObject()
        var line1: String? = null
        var line2: String? = null
        var line3: String? = null
        // A cleared bit tells the defaults constructor that the optional property was read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required lines leave mask0 untouched since they have no defaults to fall back
                // on.
                0 -> line1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("line1",
                        "line1", reader)
                1 -> line2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("line2",
                        "line2", reader)
                2 -> {
                    line3 = nullableStringAdapter.fromJson(reader)
                    // Bit 2 matches line3's place as the third parameter; bits 0 and 1 stay set,
                    // but line1 and line2 are always passed explicitly.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Parameter types are String, String and String, then the int mask and the marker,
        // mirroring DisplayAddress's properties in order.
        val localConstructor: Constructor<DisplayAddress> = this.constructorRef ?:
                DisplayAddress::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // Example: {"line1":"a","line2":"b"} leaves mask0 at -1, so line3 takes its default null;
        // a missing line1 throws only here, after the object is fully consumed.
        return localConstructor.newInstance(
                line1 ?: throw Util.missingProperty("line1", "line1", reader),
                line2 ?: throw Util.missingProperty("line2", "line2", reader),
                line3,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: DisplayAddress?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("line1")
        stringAdapter.toJson(writer, value.line1)
        writer.name("line2")
        stringAdapter.toJson(writer, value.line2)
        writer.name("line3")
        nullableStringAdapter.toJson(writer, value.line3)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("DisplayAddress").append(')') }
}

/*
 * Converts AttestationVerifyRequest to and from a JSON object with the keys jwsResult, errorStatus
 * and errorMessage, all of which may be null. Reading walks the object once and records in a bit
 * mask which keys appeared. It then hands the values and that mask to the class's defaults-aware
 * constructor, which is found by reflection and cached after the first read. Writing needs a
 * non-null value and emits all three keys in a fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AttestationVerifyRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AttestationVerifyRequest>() {
    /**
     * Key order fixes the indexes selectName returns: 0 is jwsResult, 1 errorStatus and 2
     * errorMessage, while any other name gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("jwsResult", "errorStatus", "errorMessage")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "jwsResult")
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "errorStatus")

    /**
     * Filled on the first fromJson; concurrent first calls may each do the lookup, and whichever
     * stores last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<AttestationVerifyRequest>? = null

    override fun toString(): String =
        buildString {
            append("GeneratedJsonAdapter(").append("AttestationVerifyRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): AttestationVerifyRequest {
        var jwsResult: String? = null
        var errorStatus: Int? = null
        var errorMessage: String? = null
        // Each property read clears its bit, so the defaults constructor only fills the missing ones
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    {
                        jwsResult = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and (1.inv())
                    }
                1 -> {
                    errorStatus = nullableIntAdapter.fromJson(reader)
                    // Example: a body holding only errorStatus leaves mask0 as -1 and ~2, i.e. -3,
                    // so bits 0 and 2 stay set and jwsResult and errorMessage take their declared
                    // defaults. An explicit JSON null still clears the bit, so null is passed
                    // instead of the default.
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    errorMessage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<AttestationVerifyRequest> =
            this.constructorRef ?:
                AttestationVerifyRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            jwsResult,
            errorStatus,
            errorMessage,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: AttestationVerifyRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jwsResult")
        nullableStringAdapter.toJson(writer, value.jwsResult)
        writer.name("errorStatus")
        nullableIntAdapter.toJson(writer, value.errorStatus)
        writer.name("errorMessage")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.endObject()
    }
}

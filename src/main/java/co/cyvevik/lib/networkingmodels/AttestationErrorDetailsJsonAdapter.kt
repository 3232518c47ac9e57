/*
 * Reads and writes AttestationErrorDetails JSON, in which all four fields are optional and
 * nullable. fromJson clears one mask bit for each field it meets and then builds the object
 * through the reflected synthetic defaults constructor, which is cached after its first lookup.
 * Because nothing is required, an empty object yields an instance with every default. toJson
 * writes all four names in order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AttestationErrorDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<AttestationErrorDetails>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("message", "status", "deviceCompromised", "errorResolution")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "message")
    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null reads as null instead of
     * failing as it would for a primitive int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "status")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "deviceCompromised")

    @Volatile
    private var constructorRef: Constructor<AttestationErrorDetails>? = null

    override fun fromJson(reader: JsonReader): AttestationErrorDetails {
        var message: String? = null
        var status: Int? = null
        var deviceCompromised: Boolean? = null
        var errorResolution: String? = null
        // Bits 0 to 3 match message, status, deviceCompromised and errorResolution. For example,
        // if only status and errorResolution appear, the mask ends as -1 and 0xfffffffd and
        // 0xfffffff7, which is 0xfffffff5, so the other two use their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    deviceCompromised = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    errorResolution = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The boxed Integer and Boolean types here must match the nullable constructor parameters.
        // After them come the mask as a primitive int and the DefaultConstructorMarker.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<AttestationErrorDetails> = this.constructorRef ?:
                AttestationErrorDetails::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.constructorRef = it
                }
        // No field is checked for presence, so missingProperty is never thrown. The final null is
        // the marker argument.
        return localConstructor.newInstance(message, status, deviceCompromised, errorResolution,
          mask, null)
    }

    override fun toJson(writer: JsonWriter, value: AttestationErrorDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.name("deviceCompromised")
        nullableBooleanAdapter.toJson(writer, value.deviceCompromised)
        writer.name("errorResolution")
        nullableStringAdapter.toJson(writer, value.errorResolution)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AttestationErrorDetails)"
}

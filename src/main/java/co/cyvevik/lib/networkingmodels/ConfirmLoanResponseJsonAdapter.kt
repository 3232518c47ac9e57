/*
 * Converts ConfirmLoanResponse to and from a JSON object with confirmationMessage and
 * confirmationReference. fromJson reads the keys by their index in options and notes in mask0
 * whether confirmationReference appeared. It passes the values, the mask and a marker to a
 * reflective constructor cached in constructorRef, which fills in the declared null default when
 * the key was absent. toJson writes both keys in order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ConfirmLoanResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ConfirmLoanResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "confirmationMessage",
            "confirmationReference"
    )

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "confirmationMessage")

    /**
     * Accepts an explicit JSON null for confirmationReference, giving the same null that an absent
     * key gets from the default.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "confirmationReference")

    @Volatile
    private var constructorRef: Constructor<ConfirmLoanResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ConfirmLoanResponse)"

    override fun fromJson(reader: JsonReader): ConfirmLoanResponse {
        var confirmationMessage: String? = null
        var confirmationReference: String? = null
        // Worked case: -1 AND 0xfffffffd is -3, with bit 1 cleared, so the read
        // confirmationReference is used; when the key is absent the mask stays -1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> confirmationMessage = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull(
                                "confirmationMessage",
                                "confirmationMessage",
                                reader)
                1 -> {
                    confirmationReference = nullableStringAdapter.fromJson(reader)
                    // Clear bit 1 so the read value is used instead of the default
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The argument types String, String, int and the marker must match a declared constructor;
        // the first successful lookup is reused by later calls.
        val localConstructor: Constructor<ConfirmLoanResponse> = this.constructorRef
                ?: ConfirmLoanResponse::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // confirmationMessage has no default, so a missing key throws missingProperty before the
        // constructor runs.
        return localConstructor.newInstance(
            confirmationMessage ?: throw Util.missingProperty(
                "confirmationMessage",
                "confirmationMessage",
                reader
            ),
            confirmationReference,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfirmLoanResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("confirmationMessage")
        stringAdapter.toJson(writer, value.confirmationMessage)
        writer.name("confirmationReference")
        nullableStringAdapter.toJson(writer, value.confirmationReference)
        writer.endObject()
    }
}

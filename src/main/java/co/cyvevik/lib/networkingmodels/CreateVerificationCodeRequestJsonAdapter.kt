/*
 * Converts CreateVerificationCodeRequest to and from JSON. The phoneNumber object goes to the
 * PhoneNumber adapter from Moshi, and smsOnly goes to a nullable Boolean adapter. phoneNumber must
 * be present and non-null, while smsOnly may be missing or null and then stays null, matching the
 * constructor default.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateVerificationCodeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateVerificationCodeRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "smsOnly")
    private val phoneNumberAdapter: JsonAdapter<PhoneNumber> = moshi.adapter(PhoneNumber::class.java, emptySet(), "phoneNumber")
    /**
     * javaObjectType selects the boxed Boolean, so JSON null can be read as a Kotlin null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "smsOnly")
    override fun fromJson(reader: JsonReader): CreateVerificationCodeRequest {
        reader.beginObject()
        var phoneNumber: PhoneNumber? = null
        var smsOnly: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    phoneNumber = phoneNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                }
                1 -> smsOnly = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // smsOnly is passed explicitly even when absent, so the result is null either way. A
        // missing phoneNumber throws a missing-property error.
        return CreateVerificationCodeRequest(
            phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
            smsOnly = smsOnly
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateVerificationCodeRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phoneNumber")
        phoneNumberAdapter.toJson(writer, value.phoneNumber)
        writer.name("smsOnly")
        // The smsOnly name is written even when the value is null; the writer's serializeNulls
        // setting decides whether that null pair is kept.
        nullableBooleanAdapter.toJson(writer, value.smsOnly)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(CreateVerificationCodeRequest)"
}

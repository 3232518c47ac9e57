/*
 * Converts ConfirmVerificationCodeRequest to and from a JSON object with a phoneNumber and a code.
 * phoneNumber is delegated to whatever adapter the Moshi instance supplies for PhoneNumber, so its
 * nested JSON shape is decided there; code is a plain string. Both fields are required, so
 * fromJson calls the constructor directly with no mask.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ConfirmVerificationCodeRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<ConfirmVerificationCodeRequest>() {
    /**
     * Index 0 is phoneNumber and index 1 is code, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "code")
    private val phoneNumberAdapter: JsonAdapter<PhoneNumber> =
            moshi.adapter(PhoneNumber::class.java, emptySet(), "phoneNumber")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "code")


    override fun toString(): String = "GeneratedJsonAdapter(ConfirmVerificationCodeRequest)"

    override fun fromJson(reader: JsonReader): ConfirmVerificationCodeRequest {
        var phoneNumber: PhoneNumber? = null
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for either key throws at once; a repeated key keeps its last
                // value.
                0 -> phoneNumber = phoneNumberAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                1 -> code = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("code", "code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in order, so when both keys are missing the error names
        // phoneNumber.
        return ConfirmVerificationCodeRequest(
                phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfirmVerificationCodeRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phoneNumber")
        phoneNumberAdapter.toJson(writer, value.phoneNumber)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }
}

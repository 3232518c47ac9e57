/*
 * Converts ConfirmVerificationCodeResponse to and from a JSON object with the keys token and
 * authAction. fromJson reads the keys in any order into two nullable locals through the delegate
 * adapters and builds the value only after endObject, so an absent key fails only once the whole
 * object has been read. toJson writes both keys in a fixed order and refuses a null value.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfirmVerificationCodeResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfirmVerificationCodeResponse>() {
    /**
     * selectName returns a position in this list, so the when branches below must keep this same
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "authAction")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    private val authActionAdapter: JsonAdapter<AuthAction> =
        moshi.adapter(AuthAction::class.java, emptySet(), "authAction")

    override fun fromJson(reader: JsonReader): ConfirmVerificationCodeResponse {
        var token: String? = null
        var authAction: AuthAction? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. A JSON null throws at once through
            // unexpectedNull. An unknown key gets index -1 and is skipped with its value, so
            // {"token":"a","x":1} ignores x and then fails for the missing authAction.
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                1 -> authAction = authActionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("authAction", "authAction", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ConfirmVerificationCodeResponse(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            authAction = authAction ?: throw Util.missingProperty("authAction", "authAction", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfirmVerificationCodeResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("authAction")
        authActionAdapter.toJson(writer, value.authAction)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(${"ConfirmVerificationCodeResponse"})"
}

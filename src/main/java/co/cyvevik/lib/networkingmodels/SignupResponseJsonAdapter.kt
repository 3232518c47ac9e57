/*
 * Converts SignupResponse to and from JSON objects keyed token, authAction and userUuid. fromJson
 * accepts the keys in any order and ignores unknown ones. It requires token and authAction to be
 * present and non-null, and leaves userUuid null when it is absent or null. No defaults exist
 * here, so the data class constructor is called directly, and toJson writes all three keys in a
 * fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SignupResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SignupResponse>() {

    /**
     * The index order must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "authAction", "userUuid")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    private val authActionAdapter: JsonAdapter<AuthAction> =
        moshi.adapter(AuthAction::class.java, emptySet(), "authAction")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "userUuid")

    override fun fromJson(reader: JsonReader): SignupResponse {
        reader.beginObject()

        var token: String? = null
        var authAction: AuthAction? = null
        var userUuid: String? = null

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                // A JSON null fails immediately, while a missing key fails only after the loop.
                0 -> token = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "token",
                    "token",
                    reader
                )

                1 -> authAction = authActionAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "authAction",
                            "authAction",
                            reader
                        )

                // There is no null check here, so a JSON null and a missing key both yield null.
                2 -> userUuid = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // For an unknown key, the name and value are both skipped so the next hasNext
                    // sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Token is checked first, so if both required keys are absent, only token is reported.
        return SignupResponse(
            token = token ?: throw missingProperty("token", "token", reader),
            authAction = authAction ?: throw missingProperty("authAction", "authAction", reader),
            userUuid = userUuid
        )
    }

    override fun toJson(writer: JsonWriter, value: SignupResponse?) {

        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("token")
        stringAdapter.toJson(writer, value.token)

        writer.name("authAction")
        authActionAdapter.toJson(writer, value.authAction)

        writer.name("userUuid")
        nullableStringAdapter.toJson(writer, value.userUuid)

        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SignupResponse").append(')')
    }
}

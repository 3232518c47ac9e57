/*
 * Converts a LoginResponse to and from a JSON object whose keys, token and authAction, are both
 * required. fromJson reads the keys in any order into locals and skips any it does not recognise.
 * It builds the response once the object ends. toJson always writes token before authAction.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "authAction")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  private val authActionAdapter: JsonAdapter<AuthAction> = moshi.adapter(AuthAction::class.java,
      emptySet(), "authAction")

  override fun fromJson(reader: JsonReader): LoginResponse {
    var token: String? = null
    var authAction: AuthAction? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"token":"t","x":1,"authAction":{...}} gives the indices 0, -1 and 1, so x is
      // skipped and both fields are set.
      when (reader.selectName(options)) {
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        1 -> authAction = authActionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("authAction", "authAction", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local as null and throws here. Token is checked first,
    // so it is the one reported when both keys are missing.
    return LoginResponse(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        authAction = authAction ?: throw Util.missingProperty("authAction", "authAction", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LoginResponse?) {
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

  override fun toString(): String = "GeneratedJsonAdapter(LoginResponse)"
}

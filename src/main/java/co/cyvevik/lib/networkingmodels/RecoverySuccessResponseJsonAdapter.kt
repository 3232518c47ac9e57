/*
 * Converts RecoverySuccessResponse to and from a JSON object with the keys token and authAction,
 * both required. Each field is read into a nullable local during the scan, and the object is built
 * only after the closing brace, so the order of keys in the input does not matter.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecoverySuccessResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecoverySuccessResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "authAction")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  /**
   * AuthAction's own adapter, looked up from the same Moshi instance, decides that value's JSON
   * form.
   */
  private val authActionAdapter: JsonAdapter<AuthAction> = moshi.adapter(AuthAction::class.java,
      emptySet(), "authAction")

  override fun fromJson(reader: JsonReader): RecoverySuccessResponse {
    var token: String? = null
    var authAction: AuthAction? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for either key fails at once via unexpectedNull; a key that never
        // appears fails later via missingProperty.
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        1 -> authAction = authActionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("authAction", "authAction", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // token is checked before authAction, so when both are missing the error names token.
    return RecoverySuccessResponse(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        authAction = authAction ?: throw Util.missingProperty("authAction", "authAction", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RecoverySuccessResponse?) {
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

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RecoverySuccessResponse").append(')')
    }
}

/*
 * Converts SignupErrorDetails to and from JSON with Moshi. Every field is nullable, so fromJson
 * never throws for a missing or null key: absent keys stay null and unknown keys are skipped.
 * message and status are constructor parameters passed on to ApiError, and toJson reads them back
 * through the value's message and status properties.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UNCHECKED_CAST")
internal class SignupErrorDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<SignupErrorDetails>() {
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "status")
  /**
   * Shared by shouldWaitlist and signupBlocked, since both are nullable Booleans.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "shouldWaitlist")
  private val options: JsonReader.Options = JsonReader.Options.of(
      "message", "status", "shouldWaitlist", "signupBlocked")

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("SignupErrorDetails").append(')')
  }

  override fun fromJson(reader: JsonReader): SignupErrorDetails {
    var message: String? = null
    var status: Int? = null
    var shouldWaitlist: Boolean? = null
    var signupBlocked: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Branch indexes follow the order of names in options, and a repeated key keeps its last
      // value.
      when (reader.selectName(this.options)) {
        0 -> message = this.nullableStringAdapter.fromJson(reader) 
        1 -> status = this.nullableIntAdapter.fromJson(reader) 
        2 -> shouldWaitlist = this.nullableBooleanAdapter.fromJson(reader) 
        3 -> signupBlocked = this.nullableBooleanAdapter.fromJson(reader) 
        -1 -> {
          // Unknown name, skip it.
          reader.nextName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // No missing-property checks are needed here, because each parameter accepts null.
    return SignupErrorDetails(
        message = message,
        status = status,
        shouldWaitlist = shouldWaitlist,
        signupBlocked = signupBlocked
    )
  }

  override fun toJson(writer: JsonWriter, value: SignupErrorDetails?) {
    // A null value throws instead of writing JSON null; wrapping the adapter with nullSafe()
    // allows null.
    value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("message")
    this.nullableStringAdapter.toJson(writer, value.message)
    writer.name("status")
    this.nullableIntAdapter.toJson(writer, value.status)
    writer.name("shouldWaitlist")
    this.nullableBooleanAdapter.toJson(writer, value.shouldWaitlist)
    writer.name("signupBlocked")
    this.nullableBooleanAdapter.toJson(writer, value.signupBlocked)
    writer.endObject()
  }

}

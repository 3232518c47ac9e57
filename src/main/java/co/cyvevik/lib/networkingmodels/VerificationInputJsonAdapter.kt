/*
 * Maps VerificationInput to and from JSON for Moshi, delegating the nested data object to Moshi's
 * VerificationDocument adapter. fromJson requires inputType and data, treats group as optional,
 * and builds the instance through the defaults constructor with a presence bitmask. toJson writes
 * the three keys in order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VerificationInputJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerificationInput>() {
  private val options: JsonReader.Options = JsonReader.Options.of("inputType", "group", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "inputType")

  /**
   * Uses the boxed Int type, so a JSON null for group is read as null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "group")

  /**
   * Resolved from the same Moshi instance, so a nested data object is parsed under the
   * VerificationDocument adapter's rules, including its required filename.
   */
  private val verificationDocumentAdapter: JsonAdapter<VerificationDocument> =
      moshi.adapter(VerificationDocument::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<VerificationInput>? = null

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("VerificationInput").append(')')
    }

  public override fun fromJson(reader: JsonReader): VerificationInput {
    var inputType: String? = null
    var group: Int? = null
    var data: VerificationDocument? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          inputType = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("inputType", "inputType", reader)
        }
        1 -> {
          group = nullableIntAdapter.fromJson(reader)
          // Clears bit 1, which belongs to the second constructor parameter. Without a group key,
          // mask0 stays -1 and group takes its default of null.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A null data value fails here, while a data object that lacks its filename fails inside
          // the nested adapter.
          data = verificationDocumentAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("data", "data", reader)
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
    val localConstructor: Constructor<VerificationInput> = this.constructorRef ?:
        VerificationInput::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaObjectType, VerificationDocument::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // A missing inputType or data fails only after the object has been fully read. group passes
    // through exactly as read, possibly null.
    return localConstructor.newInstance(
        inputType ?: throw Util.missingProperty("inputType", "inputType", reader),
        group,
        data ?: throw Util.missingProperty("data", "data", reader),
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: VerificationInput?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("inputType")
    stringAdapter.toJson(writer, value.inputType)
    writer.name("group")
    nullableIntAdapter.toJson(writer, value.group)
    writer.name("data")
    verificationDocumentAdapter.toJson(writer, value.`data`)
    writer.endObject()
  }
}

/*
 * Reads and writes VerificationDocument JSON objects for Moshi. fromJson gathers the five keys
 * into locals and requires only filename. It then builds the value through the defaults
 * constructor, with a bitmask marking which optional keys appeared, so absent keys take their null
 * defaults. toJson always writes all five names in declaration order. The constructor lookup is
 * cached in constructorRef across calls.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VerificationDocumentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerificationDocument>() {
  private val options: JsonReader.Options = JsonReader.Options.of("filename", "type", "country",
      "region", "page")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "filename")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<VerificationDocument>? = null

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("VerificationDocument").append(')')
    }

  public override fun fromJson(reader: JsonReader): VerificationDocument {
    var filename: String? = null
    var type: String? = null
    var country: String? = null
    var region: String? = null
    var page: String? = null
    // Bits 1 to 4 map to type, country, region and page. filename, at index 0, has no default, so
    // no bit is cleared for it.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          filename = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("filename", "filename", reader)
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          // Each optional branch clears its own bit. For example, a body with only filename and
          // country leaves mask0 at 0xfffffffb, so type, region and page take their defaults.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          country = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          region = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          page = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and the value are consumed, so extra keys in the input do not stop
          // parsing or shift later reads.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<VerificationDocument> = this.constructorRef ?:
        VerificationDocument::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // A missing filename fails here, after the whole object has been consumed. The trailing null
    // is the marker argument the defaults constructor signature requires.
    return localConstructor.newInstance(
        filename ?: throw Util.missingProperty("filename", "filename", reader),
        type,
        country,
        region,
        page,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: VerificationDocument?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("filename")
    stringAdapter.toJson(writer, value.filename)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value.country)
    writer.name("region")
    nullableStringAdapter.toJson(writer, value.region)
    writer.name("page")
    nullableStringAdapter.toJson(writer, value.page)
    writer.endObject()
  }
}

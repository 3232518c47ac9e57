/*
 * Reads and writes ErrorDetails, whose message and status may each be absent or null. fromJson
 * records in a bitmask which keys appeared and passes it to ErrorDetails' Kotlin default-argument
 * constructor. That constructor is found once by reflection and cached in constructorRef, and
 * absent fields take their declared defaults. toJson writes both fields even when they are null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorDetails>() {

  private val options: JsonReader.Options = JsonReader.Options.of("message", "status")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "message")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<ErrorDetails>? = null

  override fun fromJson(reader: JsonReader): ErrorDetails {
    var message: String? = null
    var status: Int? = null
    // Every bit starts set, meaning "use the default"; bit 0 tracks message and bit 1 tracks
    // status. If only "status" is read, mask becomes -1 and 2.inv() = -3, so bit 0 stays set and
    // message takes its default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000001.inv()
        }
        1 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading the volatile field once into a local means the null check and the call see the same
    // value. If two threads race, each may look up the constructor, which only repeats work.
    val localConstructor = constructorRef
    return if (localConstructor == null) {
      val constructor = ErrorDetails::class.java.getDeclaredConstructor(
           String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
           Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor
    } else {
      localConstructor
    }.newInstance(
        message,
        status,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ErrorDetails?) {
    if (value == null) {
      throw NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ErrorDetails)"
}

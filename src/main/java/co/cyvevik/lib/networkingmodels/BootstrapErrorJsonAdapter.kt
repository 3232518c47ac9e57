/*
 * Reads and writes BootstrapError, whose six properties are all optional and nullable. fromJson
 * records in a bit mask which keys appeared. It then builds the object through the Kotlin
 * constructor that takes default-argument flags, so absent properties get their declared defaults
 * while keys sent as JSON null keep that null. toJson always writes all six keys, emitting null
 * where a property is null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BootstrapErrorJsonAdapter(moshi: Moshi) : JsonAdapter<BootstrapError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message",
      "status",
      "shouldForceUpgrade",
      "forceUpgradeContent",
      "fraud",
      "shouldOffboard")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "shouldForceUpgrade")

  private val nullableForceUpgradeContentAdapter: JsonAdapter<ForceUpgradeContent?> =
      moshi.adapter(ForceUpgradeContent::class.java, emptySet(), "forceUpgradeContent")

  /**
   * Two threads may both look up the constructor on first use; either result works the same, and
   * volatile makes the stored reference visible to later calls.
   */
  @Volatile
  private var constructorRef: Constructor<BootstrapError>? = null

  override fun toString(): String = "GeneratedJsonAdapter(BootstrapError)"

  override fun fromJson(reader: JsonReader): BootstrapError {
    reader.beginObject()
    var message: String? = null
    var status: Int? = null
    var shouldForceUpgrade: Boolean? = null
    var forceUpgradeContent: ForceUpgradeContent? = null
    var fraud: Boolean? = null
    var shouldOffboard: Boolean? = null
    // Starts with every bit set, meaning every parameter takes its default; bit i matches option
    // index i and is cleared once that key is read.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here is accepted and stored rather than rejected, and it still clears the
        // bit.
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          shouldForceUpgrade = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          forceUpgradeContent = nullableForceUpgradeContentAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          fraud = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          shouldOffboard = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types follow the properties in order, then add an Int for the mask and the
    // DEFAULT_CONSTRUCTOR_MARKER type, which set this constructor apart from the primary one.
    val localConstructor = constructorRef ?: 
        BootstrapError::class.java.getDeclaredConstructor(String::class.java,
        Integer::class.java, Boolean::class.javaObjectType, ForceUpgradeContent::class.java,
        Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // Example: input {"status": 503} clears only bit 1, leaving mask0 as 0xfffffffd, so status
    // becomes 503 while the five set bits send the other parameters to their null defaults; the
    // final null fills the marker slot.
    return localConstructor.newInstance(
        message,
        status,
        shouldForceUpgrade,
        forceUpgradeContent,
        fraud,
        shouldOffboard,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: BootstrapError?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.name("shouldForceUpgrade")
    nullableBooleanAdapter.toJson(writer, value.shouldForceUpgrade)
    writer.name("forceUpgradeContent")
    nullableForceUpgradeContentAdapter.toJson(writer, value.forceUpgradeContent)
    writer.name("fraud")
    nullableBooleanAdapter.toJson(writer, value.fraud)
    writer.name("shouldOffboard")
    nullableBooleanAdapter.toJson(writer, value.shouldOffboard)
    writer.endObject()
  }
}

/*
 * Reads and writes InboxNotification JSON objects with five keys, using shared adapters for
 * strings, nullable strings and nullable Action values. fromJson records in a bit mask which
 * defaulted properties appeared. It then builds the object through the Kotlin defaults
 * constructor, looked up by reflection once and cached, so absent actions take their declared
 * defaults. toJson writes all five names in declaration order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi-generated JSON adapter for [InboxNotification].
 */
class InboxNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<InboxNotification>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "title", "description", "action",
      "secondaryAction")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  private val nullableActionAdapter: JsonAdapter<Action?> =
      moshi.adapter(Action::class.java, emptySet(), "action")

  @Volatile
  private var constructorRef: Constructor<InboxNotification>? = null

  override fun fromJson(reader: JsonReader): InboxNotification {
    reader.beginObject()
    var uuid: String? = null
    var title: String? = null
    var description: String? = null
    var action: Action? = null
    var secondaryAction: Action? = null
    // Starts with every bit set, meaning use the default for each parameter. Bits 3 and 4 match
    // action and secondaryAction, the fourth and fifth constructor parameters.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        // description has no default, so an absent key and an explicit null both end up null.
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> {
          action = nullableActionAdapter.fromJson(reader)
          // Clears bit 3 (value 8), so the parsed action, even a JSON null, is used instead of the
          // default. With only action present, mask ends as 0xfffffff7 and secondaryAction takes
          // its default.
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          secondaryAction = nullableActionAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST") val localConstructor= constructorRef ?:
        InboxNotification::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Action::class.java, Action::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The trailing null fills the marker parameter that the defaults constructor takes after the
    // mask.
    return localConstructor.newInstance(
        uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        title ?: throw Util.missingProperty("title", "title", reader),
        description,
        action,
        secondaryAction,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: InboxNotification?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("action")
    nullableActionAdapter.toJson(writer, value.action)
    writer.name("secondaryAction")
    nullableActionAdapter.toJson(writer, value.secondaryAction)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("InboxNotification").append(')') }
}

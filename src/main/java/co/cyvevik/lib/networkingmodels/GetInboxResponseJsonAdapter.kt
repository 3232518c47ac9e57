/*
 * Reads and writes GetInboxResponse as a JSON object with one optional notifications key. The list
 * itself goes through an adapter that Moshi builds for List<InboxNotification>. fromJson walks the
 * object once, keeps the last value seen for that key and skips every other name, while toJson
 * always emits the key.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetInboxResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetInboxResponse>() {
  /**
   * selectName returns the index into this list, so 0 means notifications and -1 means any other
   * name.
   */
  private val options: Options = Options.of("notifications")

  private val nullableListOfInboxNotificationAdapter:
      JsonAdapter<List<InboxNotification>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      InboxNotification::class.java), emptySet(), "notifications")

  override fun fromJson(reader: JsonReader): GetInboxResponse {
    // Stays null when the key is missing, which gives the same result as an explicit JSON null.
    var notifications: List<InboxNotification>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> notifications = nullableListOfInboxNotificationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetInboxResponse(
        notifications = notifications
    )
  }

  override fun toJson(writer: JsonWriter, value: GetInboxResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notifications")
    nullableListOfInboxNotificationAdapter.toJson(writer, value.notifications)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("GetInboxResponse").append(')') }
}

/*
 * Converts LoanNotice to and from a JSON object with six required keys. It uses adapters for
 * String, Action and FormattedMoney that are fetched from the given Moshi once and reused.
 * fromJson fills nullable locals as keys arrive and skips unknown keys. After the closing brace it
 * builds the notice, throwing if any key was absent. toJson writes all six keys in one fixed
 * order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoanNoticeJsonAdapter(moshi: Moshi) : JsonAdapter<LoanNotice>() {
  /**
   * Index order must match the branches in fromJson: "secondaryAction" is 3, and any key not
   * listed gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "action",
      "secondaryAction", "amountValue", "dateValue")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Both action and secondaryAction go through this one Action adapter.
   */
  private val actionAdapter: JsonAdapter<Action> = moshi.adapter(Action::class.java, emptySet(),
      "action")

  private val formattedMoneyAdapter: JsonAdapter<FormattedMoney> =
      moshi.adapter(FormattedMoney::class.java, emptySet(), "amountValue")

 /**
  * Every key follows the same rules: a JSON null fails at once, a repeated key keeps its last
  * value, and an absent key fails after the loop.
  */
 override fun fromJson(reader: JsonReader): LoanNotice {
    var title: String? = null
    var subtitle: String? = null
    var action: Action? = null
    var secondaryAction: Action? = null
    var amountValue: FormattedMoney? = null
    var dateValue: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle",
            "subtitle", reader)
        2 -> action = actionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
            reader)
        3 -> secondaryAction = actionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("secondaryAction", "secondaryAction", reader)
        4 -> amountValue = formattedMoneyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("amountValue", "amountValue", reader)
        5 -> dateValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateValue",
            "dateValue", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader on a key boundary, so
          // {"extra":[1,2],"title":"T"} still reads title.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoanNotice(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
        action = action ?: throw Util.missingProperty("action", "action", reader),
        secondaryAction = secondaryAction ?: throw Util.missingProperty("secondaryAction",
            "secondaryAction", reader),
        amountValue = amountValue ?: throw Util.missingProperty("amountValue", "amountValue",
            reader),
        dateValue = dateValue ?: throw Util.missingProperty("dateValue", "dateValue", reader)
    )
  }

  /**
   * Field order in the output is fixed here, so it can differ from the order of the JSON that was
   * read.
   */
  override fun toJson(writer: JsonWriter, value: LoanNotice?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.name("action")
    actionAdapter.toJson(writer, value.action)
    writer.name("secondaryAction")
    actionAdapter.toJson(writer, value.secondaryAction)
    writer.name("amountValue")
    formattedMoneyAdapter.toJson(writer, value.amountValue)
    writer.name("dateValue")
    stringAdapter.toJson(writer, value.dateValue)
    writer.endObject()
  }

  /**
   * The result, GeneratedJsonAdapter(LoanNotice), is 32 characters; 37 is just the starting
   * capacity.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("LoanNotice").append(')')
  }
}

/*
 * Converts LoanPaymentsOverviewHeader to and from a JSON object whose six fields are all required
 * and non-null. fromJson accepts names in any order and skips unknown ones. It builds the header
 * directly once the object ends, and toJson writes the fields back in declaration order. The four
 * string fields share one String delegate, and the money and action values each use their own
 * delegate from Moshi.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoanPaymentsOverviewHeaderJsonAdapter(moshi: Moshi) : JsonAdapter<LoanPaymentsOverviewHeader>() {

  /**
   * The indices 0 to 5 that selectName returns for these names are what the when branches in
   * fromJson switch on.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("title", "dateLabel", "dateValue", "amountLabel", "amountValue", "action")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "title")

  private val formattedMoneyAdapter: JsonAdapter<FormattedMoney> =
    moshi.adapter(FormattedMoney::class.java, emptySet(), "amountValue")

  private val actionAdapter: JsonAdapter<Action> =
    moshi.adapter(Action::class.java, emptySet(), "action")

  override fun fromJson(reader: JsonReader): LoanPaymentsOverviewHeader? {
    reader.beginObject()
    var title: String? = null
    var dateLabel: String? = null
    var dateValue: String? = null
    var amountLabel: String? = null
    var amountValue: FormattedMoney? = null
    var action: Action? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field fails at once through unexpectedNull, and a name that appears
        // twice keeps its last value.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        1 -> dateLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateLabel", "dateLabel", reader)
        2 -> dateValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateValue", "dateValue", reader)
        3 -> amountLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountLabel", "amountLabel", reader)
        4 -> amountValue = formattedMoneyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountValue", "amountValue", reader)
        5 -> action = actionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader)
        -1 -> { reader.skipName(); reader.skipValue() }
      }
    }
    // endObject consumes the closing brace, leaving the reader just past this object for whatever
    // reads next.
    reader.endObject()
    // No reflective constructor or mask is needed because no parameter here has a default. Any
    // local still null means its name never appeared, and missingProperty is thrown.
    return LoanPaymentsOverviewHeader(
      title = title ?: throw Util.missingProperty("title", "title", reader),
      dateLabel = dateLabel ?: throw Util.missingProperty("dateLabel", "dateLabel", reader),
      dateValue = dateValue ?: throw Util.missingProperty("dateValue", "dateValue", reader),
      amountLabel = amountLabel ?: throw Util.missingProperty("amountLabel", "amountLabel", reader),
      amountValue = amountValue ?: throw Util.missingProperty("amountValue", "amountValue", reader),
      action = action ?: throw Util.missingProperty("action", "action", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: LoanPaymentsOverviewHeader?) {
    // A null header is rejected instead of being written as a JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("dateLabel")
    stringAdapter.toJson(writer, value.dateLabel)
    writer.name("dateValue")
    stringAdapter.toJson(writer, value.dateValue)
    writer.name("amountLabel")
    stringAdapter.toJson(writer, value.amountLabel)
    writer.name("amountValue")
    formattedMoneyAdapter.toJson(writer, value.amountValue)
    writer.name("action")
    actionAdapter.toJson(writer, value.action)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LoanPaymentsOverviewHeader)"
}

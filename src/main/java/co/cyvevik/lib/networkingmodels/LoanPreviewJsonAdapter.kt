/*
 * Converts a LoanPreview to and from a JSON object that has seven required keys. fromJson reads
 * the object once and matches each key to an index in options. It stores each decoded value in a
 * local and builds the LoanPreview only after the object closes, so the keys may come in any
 * order. toJson writes all seven keys in a fixed order, using the same child adapters that are
 * built once when the adapter is constructed.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LoanPreviewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoanPreview>() {
  /**
   * The position of each name in this list is the value selectName returns, and it must match the
   * when branches in fromJson; for example, "schedule" is index 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("loanUuid",
      "breakdownLabel", "breakdown", "scheduleLabel", "schedule", "notes", "viewContractAction")

  /**
   * This one String adapter handles loanUuid, breakdownLabel and scheduleLabel, for both reading
   * and writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loanUuid")

  /**
   * Both breakdown and schedule use this adapter, because both hold lists of BreakdownLineItem.
   */
  private val listOfBreakdownLineItemAdapter: JsonAdapter<List<BreakdownLineItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BreakdownLineItem::class.java),
      emptySet(), "breakdown")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "notes")

  private val actionAdapter: JsonAdapter<Action> = moshi.adapter(Action::class.java, emptySet(),
      "viewContractAction")

  override fun fromJson(reader: JsonReader): LoanPreview {
    // Each local starts as null, so a null after the loop means the key never appeared; an
    // explicit JSON null is rejected earlier, inside the loop.
    var loanUuid: String? = null
    var breakdownLabel: String? = null
    var breakdown: List<BreakdownLineItem>? = null
    var scheduleLabel: String? = null
    var schedule: List<BreakdownLineItem>? = null
    var notes: List<String>? = null
    var viewContractAction: Action? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one. An explicit null
      // throws at once through unexpectedNull and does not wait for the missing-key check.
      when (reader.selectName(options)) {
        0 -> loanUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loanUuid",
            "loanUuid", reader)
        1 -> breakdownLabel = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("breakdownLabel", "breakdownLabel", reader)
        2 -> breakdown = listOfBreakdownLineItemAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("breakdown", "breakdown", reader)
        3 -> scheduleLabel = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("scheduleLabel", "scheduleLabel", reader)
        4 -> schedule = listOfBreakdownLineItemAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("schedule", "schedule", reader)
        5 -> notes = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("notes", "notes", reader)
        6 -> viewContractAction = actionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("viewContractAction", "viewContractAction", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required key that was absent throws here. The checks run in argument order, so if both
    // loanUuid and notes are missing, the error names loanUuid.
    return LoanPreview(
        loanUuid = loanUuid ?: throw Util.missingProperty("loanUuid", "loanUuid", reader),
        breakdownLabel = breakdownLabel ?: throw Util.missingProperty("breakdownLabel",
            "breakdownLabel", reader),
        breakdown = breakdown ?: throw Util.missingProperty("breakdown", "breakdown", reader),
        scheduleLabel = scheduleLabel ?: throw Util.missingProperty("scheduleLabel",
            "scheduleLabel", reader),
        schedule = schedule ?: throw Util.missingProperty("schedule", "schedule", reader),
        notes = notes ?: throw Util.missingProperty("notes", "notes", reader),
        viewContractAction = viewContractAction ?: throw Util.missingProperty("viewContractAction",
            "viewContractAction", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LoanPreview?) {
    // Every field is non-null, so only the whole value can be null, and that case is rejected here
    // instead of being written as a JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("loanUuid")
    stringAdapter.toJson(writer, value.loanUuid)
    writer.name("breakdownLabel")
    stringAdapter.toJson(writer, value.breakdownLabel)
    writer.name("breakdown")
    listOfBreakdownLineItemAdapter.toJson(writer, value.breakdown)
    writer.name("scheduleLabel")
    stringAdapter.toJson(writer, value.scheduleLabel)
    writer.name("schedule")
    listOfBreakdownLineItemAdapter.toJson(writer, value.schedule)
    writer.name("notes")
    listOfStringAdapter.toJson(writer, value.notes)
    writer.name("viewContractAction")
    actionAdapter.toJson(writer, value.viewContractAction)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LoanPreview)"
}

/*
 * Converts LoanDetailsOverview to and from a JSON object with eleven fixed keys, using Moshi.
 * Delegate adapters for String, FormattedMoney and Double are fetched from the given Moshi once,
 * at construction, and reused on every call. Reading matches each key against a prebuilt options
 * list and stores its value in a nullable local. The object is built only after the closing brace,
 * once every field has been checked. Writing emits the same eleven keys in one fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoanDetailsOverviewJsonAdapter(moshi: Moshi) : JsonAdapter<LoanDetailsOverview>() {
  /**
   * selectName returns a key's position in this list, or -1 for a key not listed, so this order
   * must match the numbered branches in fromJson; for example "feeLabel" is index 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "dateValue",
      "amountLabel", "amountValue", "balanceLabel", "balanceValue", "feeLabel", "feeValue",
      "taxLabel", "taxValue", "repaymentPercentage")

  /**
   * One String adapter serves all six string fields; the "title" argument only labels this lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val formattedMoneyAdapter: JsonAdapter<FormattedMoney> =
      moshi.adapter(FormattedMoney::class.java, emptySet(), "amountValue")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "repaymentPercentage")

 /**
  * Each field starts as null, so after the loop null means the key never appeared; a key that
  * appears twice keeps its last value.
  */
 override fun fromJson(reader: JsonReader): LoanDetailsOverview {
    var title: String? = null
    var dateValue: String? = null
    var amountLabel: String? = null
    var amountValue: FormattedMoney? = null
    var balanceLabel: String? = null
    var balanceValue: FormattedMoney? = null
    var feeLabel: String? = null
    var feeValue: FormattedMoney? = null
    var taxLabel: String? = null
    var taxValue: FormattedMoney? = null
    var repaymentPercentage: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a known key fails here at once with unexpectedNull, rather than being
        // treated as an absent key.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> dateValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateValue",
            "dateValue", reader)
        2 -> amountLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountLabel",
            "amountLabel", reader)
        3 -> amountValue = formattedMoneyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("amountValue", "amountValue", reader)
        4 -> balanceLabel = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("balanceLabel", "balanceLabel", reader)
        5 -> balanceValue = formattedMoneyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("balanceValue", "balanceValue", reader)
        6 -> feeLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feeLabel",
            "feeLabel", reader)
        7 -> feeValue = formattedMoneyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("feeValue", "feeValue", reader)
        8 -> taxLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxLabel",
            "taxLabel", reader)
        9 -> taxValue = formattedMoneyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("taxValue", "taxValue", reader)
        10 -> repaymentPercentage = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("repaymentPercentage", "repaymentPercentage", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects included, so the loop resumes at
          // the next key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace before the required-field checks, so a missing field is reported
    // only after the whole object has been read.
    reader.endObject()
    // Any key never seen is reported with missingProperty; for example an object holding only
    // "title" fails on dateValue, the first argument checked.
    return LoanDetailsOverview(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        dateValue = dateValue ?: throw Util.missingProperty("dateValue", "dateValue", reader),
        amountLabel = amountLabel ?: throw Util.missingProperty("amountLabel", "amountLabel",
            reader),
        amountValue = amountValue ?: throw Util.missingProperty("amountValue", "amountValue",
            reader),
        balanceLabel = balanceLabel ?: throw Util.missingProperty("balanceLabel", "balanceLabel",
            reader),
        balanceValue = balanceValue ?: throw Util.missingProperty("balanceValue", "balanceValue",
            reader),
        feeLabel = feeLabel ?: throw Util.missingProperty("feeLabel", "feeLabel", reader),
        feeValue = feeValue ?: throw Util.missingProperty("feeValue", "feeValue", reader),
        taxLabel = taxLabel ?: throw Util.missingProperty("taxLabel", "taxLabel", reader),
        taxValue = taxValue ?: throw Util.missingProperty("taxValue", "taxValue", reader),
        repaymentPercentage = repaymentPercentage ?:
            throw Util.missingProperty("repaymentPercentage", "repaymentPercentage", reader)
    )
  }

  /**
   * Keys are written in this fixed order whatever order they were read in, and every field is
   * written because none of them is nullable.
   */
  override fun toJson(writer: JsonWriter, value: LoanDetailsOverview?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("dateValue")
    stringAdapter.toJson(writer, value.dateValue)
    writer.name("amountLabel")
    stringAdapter.toJson(writer, value.amountLabel)
    writer.name("amountValue")
    formattedMoneyAdapter.toJson(writer, value.amountValue)
    writer.name("balanceLabel")
    stringAdapter.toJson(writer, value.balanceLabel)
    writer.name("balanceValue")
    formattedMoneyAdapter.toJson(writer, value.balanceValue)
    writer.name("feeLabel")
    stringAdapter.toJson(writer, value.feeLabel)
    writer.name("feeValue")
    formattedMoneyAdapter.toJson(writer, value.feeValue)
    writer.name("taxLabel")
    stringAdapter.toJson(writer, value.taxLabel)
    writer.name("taxValue")
    formattedMoneyAdapter.toJson(writer, value.taxValue)
    writer.name("repaymentPercentage")
    doubleAdapter.toJson(writer, value.repaymentPercentage)
    writer.endObject()
  }

  /**
   * 46 is only the initial buffer size; the result, GeneratedJsonAdapter(LoanDetailsOverview), is
   * 41 characters.
   */
  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("LoanDetailsOverview").append(')')
  }
}

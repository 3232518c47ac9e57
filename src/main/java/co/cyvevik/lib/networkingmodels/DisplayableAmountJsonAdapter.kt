/*
 * Reads and writes DisplayableAmount as a JSON object holding two required nested values, display
 * and amount. Each field is delegated to the Moshi adapter for its type, obtained once when this
 * adapter is built. fromJson stores the results in locals and builds the value after the object
 * closes. toJson writes both fields in the same order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DisplayableAmountJsonAdapter(
        moshi: Moshi
) : JsonAdapter<DisplayableAmount>() {

    private val options: JsonReader.Options = JsonReader.Options.of("display", "amount")

    private val formattedMoneyAdapter: JsonAdapter<FormattedMoney> =
            moshi.adapter(FormattedMoney::class.java, emptySet(), "display")

    private val wireMoneyAdapter: JsonAdapter<WireMoney> =
            moshi.adapter(WireMoney::class.java, emptySet(), "amount")

    override fun fromJson(reader: JsonReader): DisplayableAmount {
        reader.beginObject()
        var display: FormattedMoney? = null
        var amount: WireMoney? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the nested adapter returns null, as for a JSON null, reading fails
                // immediately with unexpectedNull.
                0 -> display = formattedMoneyAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("display", "display", reader)
                1 -> amount = wireMoneyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
                        "amount", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Neither field has a default, so the plain constructor is used with no bitmask; a missing
        // key throws missingProperty.
        return DisplayableAmount(
                display = display ?: throw Util.missingProperty("display", "display", reader),
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DisplayableAmount?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("display")
        formattedMoneyAdapter.toJson(writer, value.display)
        writer.name("amount")
        wireMoneyAdapter.toJson(writer, value.amount)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("DisplayableAmount").append(')') }
}

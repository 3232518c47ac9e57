/*
 * Converts PastPaymentsHeader values to and from JSON, using one shared string adapter for the
 * five strings and the adapter Moshi provides for FormattedMoney for amountValue. Reading is
 * strict: a key present with JSON null fails at once, naming the property and the reader's path. A
 * key that never appears fails only after the whole object is consumed. Unknown keys are skipped,
 * and writing always emits all six names in declaration order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PastPaymentsHeaderJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PastPaymentsHeader>() {
    /**
     * Index order here must match the when branches in fromJson; swapping two names would store
     * each value in the other's property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dateLabel",
            "dateValue", "amountLabel", "amountValue", "claveLabel", "claveValue")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "dateLabel")

    private val formattedMoneyAdapter: JsonAdapter<FormattedMoney> =
        moshi.adapter(FormattedMoney::class.java, emptySet(), "amountValue")

    /**
     * Locals start null to mark a property as not yet seen; a JSON null can never land in them
     * because each branch throws first, so null after the loop means the key was absent.
     */
    public override fun fromJson(reader: JsonReader): PastPaymentsHeader {
        var dateLabel: String? = null
        var dateValue: String? = null
        var amountLabel: String? = null
        var amountValue: FormattedMoney? = null
        var claveLabel: String? = null
        var claveValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"dateLabel": null} stops here with an unexpected-null error, before
                // any later key is read.
                0 -> dateLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateLabel", "dateLabel", reader)
                1 -> dateValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateValue", "dateValue", reader)
                2 -> amountLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountLabel", "amountLabel", reader)
                3 -> amountValue = formattedMoneyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountValue", "amountValue", reader)
                4 -> claveLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("claveLabel", "claveLabel", reader)
                5 -> claveValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("claveValue", "claveValue", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so when several keys are absent only the first one is
        // reported, dateLabel before dateValue and so on.
        return PastPaymentsHeader(
            dateLabel = dateLabel ?: throw Util.missingProperty("dateLabel", "dateLabel", reader),
            dateValue = dateValue ?: throw Util.missingProperty("dateValue", "dateValue", reader),
            amountLabel = amountLabel ?: throw Util.missingProperty("amountLabel", "amountLabel", reader),
            amountValue = amountValue ?: throw Util.missingProperty("amountValue", "amountValue", reader),
            claveLabel = claveLabel ?: throw Util.missingProperty("claveLabel", "claveLabel", reader),
            claveValue = claveValue ?: throw Util.missingProperty("claveValue", "claveValue", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: PastPaymentsHeader?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dateLabel")
        stringAdapter.toJson(writer, value.dateLabel)
        writer.name("dateValue")
        stringAdapter.toJson(writer, value.dateValue)
        writer.name("amountLabel")
        stringAdapter.toJson(writer, value.amountLabel)
        writer.name("amountValue")
        formattedMoneyAdapter.toJson(writer, value.amountValue)
        writer.name("claveLabel")
        stringAdapter.toJson(writer, value.claveLabel)
        writer.name("claveValue")
        stringAdapter.toJson(writer, value.claveValue)
        writer.endObject()
    }

    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("PastPaymentsHeader").append(')')
        }
}

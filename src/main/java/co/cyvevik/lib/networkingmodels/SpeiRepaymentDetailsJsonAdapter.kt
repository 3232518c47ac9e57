/*
 * Converts SpeiRepaymentDetails to and from a JSON object with three required string keys: clabe,
 * bank and accountName. A single stringAdapter serves all three. fromJson collects the values in
 * any order, skips unknown keys, and rejects any required key that is null or absent. toJson
 * writes the keys in a fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SpeiRepaymentDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<SpeiRepaymentDetails>() {

    /**
     * Positions 0 to 2 here are the case values that fromJson switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clabe", "bank", "accountName")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "clabe")

    override fun fromJson(reader: JsonReader): SpeiRepaymentDetails {
        var clabe: String? = null
        var bank: String? = null
        var accountName: String? = null
        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                // A JSON null throws unexpectedNull at once, and a later duplicate key replaces an
                // earlier value.
                0 -> clabe = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "clabe", "clabe", reader
                )

                1 -> bank = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "bank", "bank", reader
                )

                2 -> accountName = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "accountName", "accountName", reader
                )

                -1 -> {
                    // selectName leaves an unknown name unread, so the name must be skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Keys never seen stay null and throw missingProperty, checked in the order clabe, bank,
        // accountName, so only the first missing key is named.
        return SpeiRepaymentDetails(
            clabe = clabe ?: throw missingProperty("clabe", "clabe", reader),
            bank = bank ?: throw missingProperty("bank", "bank", reader),
            accountName = accountName ?: throw missingProperty(
                "accountName", "accountName", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: SpeiRepaymentDetails?) {

        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("clabe")
        stringAdapter.toJson(writer, value.clabe)

        writer.name("bank")
        stringAdapter.toJson(writer, value.bank)

        writer.name("accountName")
        stringAdapter.toJson(writer, value.accountName)

        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("SpeiRepaymentDetails")
        append(')')
    }
}

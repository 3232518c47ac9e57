/*
 * Converts ConfirmLoanRequest to and from a JSON object whose only key is loanUuid. fromJson scans
 * every key, keeps the loanUuid value and skips the others. It then calls the data class
 * constructor directly, because its single parameter has no default to fill.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ConfirmLoanRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ConfirmLoanRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("loanUuid")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "loanUuid")


    override fun toString(): String = "GeneratedJsonAdapter(ConfirmLoanRequest)"

    override fun fromJson(reader: JsonReader): ConfirmLoanRequest {
        var loanUuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull; if the key repeats, the later value
                // overwrites the earlier one.
                0 -> loanUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loanUuid", "loanUuid", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // loanUuid is still null here only when the key was absent, which throws missingProperty.
        return ConfirmLoanRequest(
                loanUuid ?: throw Util.missingProperty("loanUuid", "loanUuid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfirmLoanRequest?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("loanUuid")
        stringAdapter.toJson(writer, value.loanUuid)
        writer.endObject()
    }
}

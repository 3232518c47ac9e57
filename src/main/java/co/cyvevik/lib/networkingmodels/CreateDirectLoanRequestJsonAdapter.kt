/*
 * Converts CreateDirectLoanRequest to and from a JSON object with three string keys, and one
 * shared String adapter handles all three. fromJson collects each key into a nullable local, skips
 * unknown keys, and builds the object with named arguments once the object closes. toJson writes
 * the keys in declaration order.
 */
package co.cyvevik.lib.networkingmodels

import java.io.IOException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateDirectLoanRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateDirectLoanRequest>() {
    /**
     * Indices 0 to 2 follow this order and must stay aligned with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("loanSessionUuid",
            "repaymentOptionUuid", "recipientKey")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "loanSessionUuid")

    public override fun toString(): String = "GeneratedJsonAdapter(CreateDirectLoanRequest)"

    public override fun fromJson(reader: JsonReader): CreateDirectLoanRequest? {
        var loanSessionUuid: String? = null
        var repaymentOptionUuid: String? = null
        var recipientKey: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each key rejects an explicit JSON null at once; a duplicate key overwrites the
                // earlier value.
                0 -> loanSessionUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "loanSessionUuid", "loanSessionUuid", reader)
                1 -> repaymentOptionUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "repaymentOptionUuid", "repaymentOptionUuid", reader)
                2 -> recipientKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recipientKey",
                        "recipientKey", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value ignores the unknown key and resumes at the next
                    // one.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order, so if loanSessionUuid and recipientKey are
        // both absent, the error names loanSessionUuid.
        return CreateDirectLoanRequest(
            loanSessionUuid = loanSessionUuid ?: throw Util.missingProperty("loanSessionUuid", "loanSessionUuid", reader),
            repaymentOptionUuid = repaymentOptionUuid ?: throw Util.missingProperty("repaymentOptionUuid", "repaymentOptionUuid", reader),
            recipientKey = recipientKey ?: throw Util.missingProperty("recipientKey", "recipientKey", reader),
        )
    }

    @Throws(IOException::class)
    public override fun toJson(writer: JsonWriter, value: CreateDirectLoanRequest?) {
        // Null input is rejected; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loanSessionUuid")
        stringAdapter.toJson(writer, value.loanSessionUuid)
        writer.name("repaymentOptionUuid")
        stringAdapter.toJson(writer, value.repaymentOptionUuid)
        writer.name("recipientKey")
        stringAdapter.toJson(writer, value.recipientKey)
        writer.endObject()
    }
}

/*
 * Converts CreateDirectLoanResponse to and from a JSON object with two required keys.
 * speiInstitution is read and written as a string, and loanInfo is handed to the LoanPreview
 * adapter taken from the Moshi instance. Reading keeps the last value seen for each key and builds
 * the result only after endObject. Writing emits both keys in a fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateDirectLoanResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CreateDirectLoanResponse>() {
    /**
     * Positions in this list are the indices selectName returns: 0 is speiInstitution and 1 is
     * loanInfo. Reordering it means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("speiInstitution", "loanInfo")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "speiInstitution")
    private val loanPreviewAdapter: JsonAdapter<LoanPreview> = moshi.adapter(LoanPreview::class.java, emptySet(), "loanInfo")
    override fun fromJson(reader: JsonReader): CreateDirectLoanResponse {
        reader.beginObject()
        var speiInstitution: String? = null
        var loanInfo: LoanPreview? = null
        while (reader.hasNext()) {
            // -1 means an unknown key whose name is not yet consumed, so both the name and its
            // value are skipped. An explicit JSON null for a known key throws at once instead of
            // being stored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    speiInstitution = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speiInstitution", "speiInstitution", reader)
                }
                1 -> {
                    loanInfo = loanPreviewAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loanInfo", "loanInfo", reader)
                }
            }
        }
        reader.endObject()
        // A missing key is only detected here, so {"loanInfo":{}} alone fails with a
        // missing-property error for speiInstitution.
        return CreateDirectLoanResponse(
            speiInstitution = speiInstitution ?: throw Util.missingProperty("speiInstitution", "speiInstitution", reader),
            loanInfo = loanInfo ?: throw Util.missingProperty("loanInfo", "loanInfo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateDirectLoanResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("speiInstitution")
        stringAdapter.toJson(writer, value.speiInstitution)
        writer.name("loanInfo")
        loanPreviewAdapter.toJson(writer, value.loanInfo)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(CreateDirectLoanResponse)"

}

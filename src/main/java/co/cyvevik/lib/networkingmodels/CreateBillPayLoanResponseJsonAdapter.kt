/*
 * Converts CreateBillPayLoanResponse to and from a JSON object holding a billUuid string and a
 * nested loanInfo object. fromJson reads the keys in any order, skips unknown ones, and rejects a
 * JSON null for either key. After endObject it requires both values, throwing missingProperty for
 * any absent key. toJson writes billUuid and then loanInfo, delegating the nested object to the
 * LoanPreview adapter.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateBillPayLoanResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateBillPayLoanResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("billUuid", "loanInfo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "billUuid")

    private val loanPreviewAdapter: JsonAdapter<LoanPreview> =
        moshi.adapter(LoanPreview::class.java, emptySet(), "loanInfo")

    override fun fromJson(reader: JsonReader): CreateBillPayLoanResponse {
        var billUuid: String? = null
        var loanInfo: LoanPreview? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> billUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("billUuid", "billUuid", reader)
                // loanPreviewAdapter consumes the entire nested loanInfo object, so the loop
                // resumes at the next key of this outer object.
                1 -> loanInfo = loanPreviewAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("loanInfo", "loanInfo", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateBillPayLoanResponse(
            billUuid = billUuid ?: throw Util.missingProperty("billUuid", "billUuid", reader),
            loanInfo = loanInfo ?: throw Util.missingProperty("loanInfo", "loanInfo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateBillPayLoanResponse?) {
        // Writing null fails here; wrapping the adapter with nullSafe() lets a null become a JSON
        // null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("billUuid")
        stringAdapter.toJson(writer, value.billUuid)
        writer.name("loanInfo")
        loanPreviewAdapter.toJson(writer, value.loanInfo)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(${"CreateBillPayLoanResponse"})"
}

/*
 * Converts CreateBillPayLoanRequest to and from a JSON object with three string ids and a nested
 * amount. fromJson reads the keys in any order into nullable locals, using one shared String
 * adapter and a WireMoney adapter. It constructs the request only after endObject, so every
 * required key is checked once the object is fully consumed. toJson writes the four keys in
 * declaration order and rejects a null value.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateBillPayLoanRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateBillPayLoanRequest>() {
    /**
     * Positions 0 to 3 in this list are the indexes that selectName returns and that the when
     * branches match, so both must stay aligned.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("billUuid", "loanSessionUuid", "repaymentOptionUuid", "amount")

    /**
     * A single String adapter serves billUuid, loanSessionUuid and repaymentOptionUuid alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "billUuid")

    private val wireMoneyAdapter: JsonAdapter<WireMoney> =
        moshi.adapter(WireMoney::class.java, emptySet(), "amount")

    override fun fromJson(reader: JsonReader): CreateBillPayLoanRequest {
        var billUuid: String? = null
        var loanSessionUuid: String? = null
        var repaymentOptionUuid: String? = null
        var amount: WireMoney? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws unexpectedNull immediately. An absent key is reported
                // differently, by missingProperty after endObject.
                0 -> billUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("billUuid", "billUuid", reader)
                1 -> loanSessionUuid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("loanSessionUuid", "loanSessionUuid", reader)
                2 -> repaymentOptionUuid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("repaymentOptionUuid", "repaymentOptionUuid", reader)
                3 -> amount = wireMoneyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("amount", "amount", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are evaluated in order, so when both billUuid and amount are absent the
        // exception names billUuid.
        return CreateBillPayLoanRequest(
            billUuid = billUuid ?: throw Util.missingProperty("billUuid", "billUuid", reader),
            loanSessionUuid = loanSessionUuid
                ?: throw Util.missingProperty("loanSessionUuid", "loanSessionUuid", reader),
            repaymentOptionUuid = repaymentOptionUuid
                ?: throw Util.missingProperty("repaymentOptionUuid", "repaymentOptionUuid", reader),
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateBillPayLoanRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("billUuid")
        stringAdapter.toJson(writer, value.billUuid)
        writer.name("loanSessionUuid")
        stringAdapter.toJson(writer, value.loanSessionUuid)
        writer.name("repaymentOptionUuid")
        stringAdapter.toJson(writer, value.repaymentOptionUuid)
        writer.name("amount")
        wireMoneyAdapter.toJson(writer, value.amount)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(${"CreateBillPayLoanRequest"})"
}

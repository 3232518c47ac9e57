/*
 * Converts CreditBalance to and from a JSON object with four keys. A single UtilizationSummary
 * adapter decodes both total and directLoan. isDirectLoanDisabled uses a Boolean adapter, and
 * directLoanDisabledReason uses a nullable string adapter. Reading stores the last value per key
 * and checks the required keys only after endObject, and writing emits the four keys in the
 * options order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreditBalanceJsonAdapter(moshi: Moshi) : JsonAdapter<CreditBalance>() {
    private val options: JsonReader.Options = JsonReader.Options.of("total", "directLoan", "isDirectLoanDisabled", "directLoanDisabledReason")
    /**
     * One adapter instance decodes both total and directLoan, since they share a type.
     */
    private val utilizationSummaryAdapter: JsonAdapter<UtilizationSummary> = moshi.adapter(UtilizationSummary::class.java, emptySet(), "total")
    /**
     * Boolean::class.java selects the primitive boolean type, unlike the boxed type that a
     * nullable Boolean field would need.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isDirectLoanDisabled")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "directLoanDisabledReason")
    override fun fromJson(reader: JsonReader): CreditBalance {
        reader.beginObject()
        var total: UtilizationSummary? = null
        var directLoan: UtilizationSummary? = null
        // Declared nullable so that null marks a key not yet seen. A false value read from JSON is
        // still a real value and passes the missing check.
        var isDirectLoanDisabled: Boolean? = null
        var directLoanDisabledReason: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    total = utilizationSummaryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                }
                1 -> {
                    directLoan = utilizationSummaryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("directLoan", "directLoan", reader)
                }
                2 -> {
                    isDirectLoanDisabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDirectLoanDisabled", "isDirectLoanDisabled", reader)
                }
                // directLoanDisabledReason is the only key allowed to be null or absent, and in
                // both cases the result holds null.
                3 -> directLoanDisabledReason = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Missing keys are checked in declaration order, so an object lacking both total and
        // isDirectLoanDisabled reports total.
        return CreditBalance(
            total = total ?: throw Util.missingProperty("total", "total", reader),
            directLoan = directLoan ?: throw Util.missingProperty("directLoan", "directLoan", reader),
            isDirectLoanDisabled = isDirectLoanDisabled ?: throw Util.missingProperty("isDirectLoanDisabled", "isDirectLoanDisabled", reader),
            directLoanDisabledReason = directLoanDisabledReason
        )
    }

    override fun toJson(writer: JsonWriter, value: CreditBalance?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        utilizationSummaryAdapter.toJson(writer, value.total)
        writer.name("directLoan")
        utilizationSummaryAdapter.toJson(writer, value.directLoan)
        writer.name("isDirectLoanDisabled")
        booleanAdapter.toJson(writer, value.isDirectLoanDisabled)
        writer.name("directLoanDisabledReason")
        nullableStringAdapter.toJson(writer, value.directLoanDisabledReason)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(CreditBalance)"

}

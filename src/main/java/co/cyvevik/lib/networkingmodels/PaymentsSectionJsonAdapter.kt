/*
 * Converts PaymentsSection to and from a JSON object with title and payments keys. fromJson reads
 * each known key into a nullable local and skips unknown keys. After the object closes, it builds
 * the section through the primary constructor, since neither field has a default. toJson writes
 * both keys in order with the same two adapters.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PaymentsSectionJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentsSection>() {
    private val options = JsonReader.Options.of("title","payments")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * Moshi resolves this adapter from the List<LoanPaymentRowItem> type, so each row is parsed by
     * whatever adapter Moshi holds for LoanPaymentRowItem.
     */
    private val listOfLoanPaymentRowItemAdapter =
        moshi.adapter<List<LoanPaymentRowItem>>(Types.newParameterizedType(List::class.java,
        LoanPaymentRowItem::class.java), emptySet(), "payments")

    override fun fromJson(reader: JsonReader): PaymentsSection {
        reader.beginObject()
        var title: String? = null
        var payments: List<LoanPaymentRowItem>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // An explicit null list is rejected here, while an empty array yields an empty
                // list and passes.
                1 -> payments = listOfLoanPaymentRowItemAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("payments", "payments", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only after endObject. If both keys are absent, title is
        // reported first.
        return PaymentsSection(
                title = title ?: throw Util.missingProperty("title","title", reader),
                payments = payments ?: throw Util.missingProperty("payments","payments", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentsSection?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("payments")
        listOfLoanPaymentRowItemAdapter.toJson(writer, value.payments)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PaymentsSection)"
}

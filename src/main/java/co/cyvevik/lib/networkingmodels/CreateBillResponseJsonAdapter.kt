/*
 * Converts CreateBillResponse to and from a JSON object with Moshi, using sub-adapters fetched
 * once from the Moshi instance. fromJson matches each key against a fixed name table, stores
 * values in locals, and builds the instance through a cached reflective constructor so that absent
 * availableAmounts or balance keep their defaults. toJson writes all six keys in declaration
 * order.
 */
package co.cyvevik.lib.networkingmodels

import java.io.IOException
import java.lang.reflect.Constructor
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateBillResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateBillResponse>() {
    /**
     * selectName returns the index in this list, and the when branches in fromJson depend on that
     * order, so reordering names here without updating the branches sends values to the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid",
            "supportsPartialPayment", "details", "availableAmounts", "balance", "currencyCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "uuid")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "supportsPartialPayment")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "details")

    private val nullableListOfSelectableAmountAdapter: JsonAdapter<List<SelectableAmount>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SelectableAmount::class.java),
            emptySet(), "availableAmounts")

    private val nullableDisplayableAmountAdapter: JsonAdapter<DisplayableAmount?> =
            moshi.adapter(DisplayableAmount::class.java, emptySet(), "balance")

    public override fun toString(): String = "GeneratedJsonAdapter(CreateBillResponse)"

    /**
     * Set on the first fromJson call and reused afterwards, so the reflective lookup runs once;
     * volatile makes a stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<CreateBillResponse>? = null

    public override fun fromJson(reader: JsonReader): CreateBillResponse? {
        var uuid: String? = null
        var supportsPartialPayment: Boolean? = null
        var details: List<String>? = null
        var availableAmounts: List<SelectableAmount>? = null
        var balance: DisplayableAmount? = null
        var currencyCode: String? = null
        // A set bit n means constructor parameter n takes its default. Starting at -1 sets every
        // bit, and only bits 3 and 4 are ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key holding JSON null fails here, while a missing key fails later with
                // missingProperty; a repeated key overwrites the earlier value.
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
                        "uuid", reader)
                1 -> supportsPartialPayment = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("supportsPartialPayment", "supportsPartialPayment", reader)
                2 -> details = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("details",
                        "details", reader)
                3 -> {
                    // Clearing bit 3 marks the key as present, so the parsed value is used even
                    // when it is an explicit JSON null.
                    availableAmounts = nullableListOfSelectableAmountAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 3).inv()
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    // Example: if only balance is present, mask0 = -1 and not 0x10, bit 3 stays
                    // set, and availableAmounts takes its default.
                    balance = nullableDisplayableAmountAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 4).inv()
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode",
                        "currencyCode", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These types must follow the data class parameter order exactly, then the Int mask and
        // the marker type. Adding or reordering a property means updating this list and the
        // arguments below.
        val localConstructor: Constructor<CreateBillResponse> = this.constructorRef ?:
                CreateBillResponse::class.java.getDeclaredConstructor(String::class.java,
                Boolean::class.javaPrimitiveType, List::class.java, List::class.java,
                DisplayableAmount::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

        // Required keys that are missing throw here, only after the whole object has been read;
        // the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            supportsPartialPayment ?: throw Util.missingProperty("supportsPartialPayment",
                    "supportsPartialPayment", reader),
            details ?: throw Util.missingProperty("details", "details", reader),
            availableAmounts,
            balance,
            currencyCode ?: throw Util.missingProperty("currencyCode", "currencyCode", reader),
            mask0,
            null
        )
    }

    @Throws(IOException::class)
    public override fun toJson(writer: JsonWriter, value: CreateBillResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("supportsPartialPayment")
        booleanAdapter.toJson(writer, value.supportsPartialPayment)
        writer.name("details")
        listOfStringAdapter.toJson(writer, value.details)
        writer.name("availableAmounts")
        // A null list or balance still goes through its sub-adapter, and the writer's
        // serializeNulls setting decides whether the pair appears.
        nullableListOfSelectableAmountAdapter.toJson(writer, value.availableAmounts)
        writer.name("balance")
        nullableDisplayableAmountAdapter.toJson(writer, value.balance)
        writer.name("currencyCode")
        stringAdapter.toJson(writer, value.currencyCode)
        writer.endObject()
    }
}

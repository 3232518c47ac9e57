/*
 * Converts ConfirmBillPayLoanResponse to and from a JSON object with the keys confirmationMessage
 * and confirmationReference. fromJson reads the object once and matches each key by its index in
 * options. It records in mask0 whether confirmationReference appeared, then builds the result
 * through a reflective constructor that takes the two values, that mask and a marker. The
 * constructor is cached in constructorRef after its first lookup, and toJson writes both keys in a
 * fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ConfirmBillPayLoanResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfirmBillPayLoanResponse>() {
    /**
     * selectName returns the index into this list: 0 for confirmationMessage, 1 for
     * confirmationReference and -1 for any other key, so the order here must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "confirmationMessage",
            "confirmationReference")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "confirmationMessage")

    private val nullableLoanConfirmationReferenceAdapter: JsonAdapter<LoanConfirmationReference?> =
            moshi.adapter(LoanConfirmationReference::class.java, emptySet(), "confirmationReference")

    /**
     * Volatile makes a cached constructor visible to other threads; two threads racing just repeat
     * the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ConfirmBillPayLoanResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ConfirmBillPayLoanResponse)"

    override fun fromJson(reader: JsonReader): ConfirmBillPayLoanResponse {
        var confirmationMessage: String? = null
        var confirmationReference: LoanConfirmationReference? = null
        // Starts with every bit set (-1). Reading confirmationReference ANDs it with 0xfffffffd,
        // which clears bit 1 and leaves -3, so the constructor takes the read value. If the key
        // never appears, the bit stays set and that parameter's default is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key with a null value fails here at once; a missing key is only caught
                // after the loop, when the arguments are built.
                0 -> confirmationMessage = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("confirmationMessage", "confirmationMessage", reader)
                1 -> {
                    confirmationReference =
                            nullableLoanConfirmationReferenceAdapter.fromJson(reader)
                    // Clear bit 1 so the read value is used instead of the default
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The types String, LoanConfirmationReference, int and the marker must match a declared
        // constructor, or getDeclaredConstructor throws.
        val localConstructor: Constructor<ConfirmBillPayLoanResponse> = this.constructorRef
                ?: ConfirmBillPayLoanResponse::class.java.getDeclaredConstructor(
                        String::class.java,
                        LoanConfirmationReference::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        return localConstructor.newInstance(
                confirmationMessage ?: throw Util.missingProperty("confirmationMessage",
                        "confirmationMessage", reader),
                confirmationReference,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfirmBillPayLoanResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("confirmationMessage")
        stringAdapter.toJson(writer, value.confirmationMessage)
        writer.name("confirmationReference")
        // A null reference is handed to the writer as null, so whether the key appears follows the
        // writer's null-serialization setting.
        nullableLoanConfirmationReferenceAdapter.toJson(writer, value.confirmationReference)
        writer.endObject()
    }
}

/*
 * Converts LoanConfirmationReference to and from JSON with the keys label, reference and action.
 * Reading tracks in a bit mask whether label and action appeared. It then builds the object
 * through the cached Kotlin defaults constructor, so absent keys take their declared defaults. A
 * null or absent reference throws. Writing always emits all three keys in declaration order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoanConfirmationReferenceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoanConfirmationReference>() {
    /**
     * The positions 0 to 2 here are the values the when branches in fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "reference", "action")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "label")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "reference")

    private val nullableActionAdapter: JsonAdapter<Action?> =
            moshi.adapter(Action::class.java, emptySet(), "action")

    /**
     * Holds the reflective constructor once found, so later reads skip the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LoanConfirmationReference>? = null

    override fun fromJson(reader: JsonReader): LoanConfirmationReference {
        reader.beginObject()
        var label: String? = null
        var reference: String? = null
        var action: Action? = null
        // Bits 0 (label) and 2 (action) are cleared when those keys appear. Both present gives -1,
        // then -2, then -6; neither present leaves -1, so both defaults apply.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 keeps an explicit JSON null instead of the default, which is
                    // also null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // Reference has no mask bit, because it has no default and is required.
                1 -> reference = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reference",
                        "reference", reader)
                2 -> {
                    action = nullableActionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The parameters are label, reference, action, the int mask and the marker type of the
        // defaults constructor.
        val localConstructor: Constructor<LoanConfirmationReference> = constructorRef ?:
                LoanConfirmationReference::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Action::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The trailing null fills the marker parameter, and mask0 selects which defaults apply.
        return localConstructor.newInstance(
                label,
                reference ?: throw Util.missingProperty("reference", "reference", reader),
                action,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: LoanConfirmationReference?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null label or action values are handed to the writer, whose serializeNulls setting
        // decides whether they appear.
        writer.beginObject()
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("reference")
        stringAdapter.toJson(writer, value.reference)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value.action)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LoanConfirmationReference)"
}

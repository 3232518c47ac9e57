/*
 * Converts PaymentWarning to and from a JSON object with four named keys. fromJson reads each
 * field into a local and records in a bitmask which defaulted fields appeared. It then builds the
 * object through the Kotlin default-arguments constructor, found once by reflection and cached in
 * constructorRef, so an absent actionType or actionLabel takes its declared default. toJson writes
 * every field in declaration order through the adapters fetched from Moshi at construction.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentWarningJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentWarning>() {
    /**
     * The key order fixes the indices that selectName returns: 0 title, 1 description, 2
     * actionType, 3 actionLabel.
     */
    private val options = JsonReader.Options.of("title","description","actionType","actionLabel")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * This adapter is shared by description and actionLabel.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")
    private val nullableActionTypeAdapter: JsonAdapter<ActionType?> = moshi.adapter(ActionType::class.java, emptySet(),
            "actionType")

    /**
     * Volatile, so a constructor cached by one thread is seen by the others; until it is set, each
     * call looks it up.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentWarning>? = null

    override fun fromJson(reader: JsonReader): PaymentWarning {
        reader.beginObject()
        var title: String? = null
        var description: String? = null

        var actionType: ActionType? = null
        var actionLabel: String? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for title fails here, while an absent title fails only after the
                // loop. A repeated key overwrites the earlier value.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> {
                    actionType = nullableActionTypeAdapter.fromJson(reader)
                    // Clears bit 2, the third parameter. If both optional keys appear, the mask
                    // becomes -1 and ~4 and ~8, which is -13, so neither default applies even when
                    // the JSON value was null.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    actionLabel = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3, the fourth parameter, actionLabel.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup lists the four parameter types plus the Int mask and the marker type, which
        // is the signature of Kotlin's default-arguments constructor; any mismatch throws
        // NoSuchMethodException.
        val localConstructor: Constructor<PaymentWarning> = this.constructorRef
                ?: PaymentWarning::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        ActionType::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker slot. Bits 0 and 1 stay set, but title and
        // description have no defaults, so those bits change nothing.
        return localConstructor.newInstance(
                title ?: throw Util.missingProperty("title","title", reader),
                description,
                actionType,
                actionLabel,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentWarning?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        // Whether a null value is written as null or dropped along with its name depends on the
        // writer's serializeNulls setting.
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("actionType")
        nullableActionTypeAdapter.toJson(writer, value.actionType)
        writer.name("actionLabel")
        nullableStringAdapter.toJson(writer, value.actionLabel)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PaymentWarning)"
}

/*
 * Converts Action objects to and from JSON objects with the keys type, label and payload. fromJson
 * reads the object once, keeping each known value in a local and skipping unknown keys. It then
 * builds the result through Kotlin's synthetic defaults constructor, so an absent payload takes
 * its declared default. The reflective lookup of that constructor is done on the first read and
 * kept in constructorRef for later reads. toJson writes the three keys in a fixed order through
 * the same per-type adapters used for reading.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
public class ActionJsonAdapter(moshi: Moshi) : JsonAdapter<Action>() {
    @Volatile
    private var constructorRef: Constructor<Action>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("type", "label", "payload")

    private val actionTypeAdapter: JsonAdapter<ActionType> =
        moshi.adapter(ActionType::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "payload")

    public override fun fromJson(reader: JsonReader): Action {
        reader.beginObject()
        var label: String? = null
        var payload: String? = null
        // Bit mask for the defaults constructor, where a set bit asks for that parameter's
        // default. Reading payload clears bit 2, giving -1 and ~4 = -5. An explicit JSON null for
        // payload still clears the bit, so null is passed instead of the default.
        var mask0: Int = -1
        var type: ActionType? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key, and a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = actionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                }
                1 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                            "label", reader)
                }
                2 -> {
                    payload = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Action> = this.constructorRef ?:
            Action::class.java.getDeclaredConstructor(ActionType::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
        return localConstructor.newInstance(
            type ?: throw Util.missingProperty("type", "type", reader),
            label ?: throw Util.missingProperty("label", "label", reader),
            payload,
            mask0,
            null)
    }

    public override fun toJson(writer: JsonWriter, value: Action?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        actionTypeAdapter.toJson(writer, value.type)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("payload")
        nullableStringAdapter.toJson(writer, value.payload)
        writer.endObject()
    }

    public override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").append("Action").append(')') }
}

/*
 * Reads and writes ApplicationState JSON. title and isRejected are required, and actionType and
 * actionLabel may be left out so that their Kotlin defaults apply. fromJson collects the fields,
 * records in a bit mask which defaulted parameters were actually present, and then calls the
 * Kotlin synthetic defaults constructor through reflection. That constructor is looked up once and
 * then cached in constructorRef. toJson always writes all five names in declaration order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApplicationStateJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationState>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("title", "description", "actionType", "actionLabel", "isRejected")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "description")

    private val nullableActionTypeAdapter: JsonAdapter<ActionType?> =
            moshi.adapter(ActionType::class.java, emptySet(), "actionType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isRejected")

    @Volatile
    private var constructorRef: Constructor<ApplicationState>? = null

    override fun fromJson(reader: JsonReader): ApplicationState {
        var title: String? = null
        var description: String? = null
        var actionType: ActionType? = null
        var actionLabel: String? = null
        var isRejected: Boolean? = null
        // Each bit stands for one constructor parameter, and a set bit means "use the default".
        // Starting at -1 sets every bit, so any field that is never read falls back to its
        // default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                    reader)
                1 -> {
                    // description has no default value, so no mask bit is cleared for it. If it is
                    // absent, null is passed as is.
                    description = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    actionType = nullableActionTypeAdapter.fromJson(reader)
                    // Clears bit 2, the third parameter. For example, -1 and 0xfffffffb gives
                    // 0xfffffffb, so actionType takes the parsed value even when that value is
                    // JSON null.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    actionLabel = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3 for actionLabel. If only actionType was present, bit 3 stays
                    // set and actionLabel gets its default null.
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> isRejected = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("isRejected", "isRejected", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list must match the synthetic constructor exactly: the five properties
        // with isRejected as a primitive boolean, then the int mask, then the
        // DefaultConstructorMarker.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ApplicationState> = this.constructorRef ?:
                ApplicationState::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        ActionType::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter. A missing title or isRejected throws here,
        // after the whole object has been consumed.
        return localConstructor.newInstance(title ?: throw Util.missingProperty("title", "title", reader),
                description, actionType, actionLabel, isRejected ?: throw Util.missingProperty("isRejected",
                "isRejected", reader), mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ApplicationState?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("actionType")
        nullableActionTypeAdapter.toJson(writer, value.actionType)
        writer.name("actionLabel")
        nullableStringAdapter.toJson(writer, value.actionLabel)
        writer.name("isRejected")
        booleanAdapter.toJson(writer, value.isRejected)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApplicationState)"
}

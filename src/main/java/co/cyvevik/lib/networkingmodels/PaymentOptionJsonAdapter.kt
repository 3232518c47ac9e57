/*
 * Converts PaymentOption values to and from JSON. Objects are built through the Kotlin
 * default-arguments constructor, so an absent summary takes its declared default. fromJson records
 * in a bitmask which defaulted parameters were supplied and passes that mask to the constructor,
 * which it finds by reflection once and then caches. The required strings and paymentType fail on
 * JSON null or when absent, and unknown keys are skipped.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PaymentOptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PaymentOption>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "title", "subtitle", "summary", "paymentType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "summary")

    private val paymentTypeAdapter: JsonAdapter<PaymentType> = moshi.adapter(PaymentType::class.java, emptySet(), "paymentType")

    /**
     * Filled on the first fromJson call; concurrent first calls may each look it up, which only
     * repeats work since every lookup finds the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentOption>? = null

    override fun fromJson(reader: JsonReader): PaymentOption {
        var uuid: String? = null
        var title: String? = null
        var subtitle: String? = null
        var summary: String? = null
        var paymentType: PaymentType? = null
        // Each set bit asks the constructor to use a default; starting at -1 sets them all, but
        // only bits for parameters that declare a default are consulted, here just bit 3 for
        // summary.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
                continue
            }
            when (index) {
                0 -> {
                    uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle", "subtitle", reader)
                }
                // Example: with summary present, -1 and 0xFFFFFFF7 gives -9, bit 3 is cleared, and
                // the passed value is kept, even a JSON null; with summary absent, bit 3 stays set
                // and the default null is used.
                3 -> {
                    summary = nullableStringAdapter.fromJson(reader)
                    // Clear the default bit for "summary"
                    mask = (mask and 0xFFFFFFF7.toInt())
                }
                4 -> {
                    paymentType = paymentTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentType", "paymentType", reader)
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<PaymentOption> = this.constructorRef ?: PaymentOption::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, PaymentType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Missing required properties throw here in argument order before the constructor runs;
        // the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
            summary,
            paymentType ?: throw Util.missingProperty("paymentType", "paymentType", reader),
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentOption?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)

        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("subtitle")
        stringAdapter.toJson(writer, value.subtitle)

        writer.name("summary")
        nullableStringAdapter.toJson(writer, value.summary)

        writer.name("paymentType")
        paymentTypeAdapter.toJson(writer, value.paymentType)

        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("PaymentOption").append(')')
        }
}

/*
 * Reads and writes UtilizationSummary JSON with Moshi. fromJson gathers the four properties by
 * option index into nullable locals, skipping unknown names, then calls the constructor directly,
 * as no property has a default; every property is required and non-null. toJson writes them back
 * in a fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UtilizationSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<UtilizationSummary>() {

    /**
     * Positions here are the indexes the when in fromJson matches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("limit", "utilization", "available", "usagePercentage")

    /**
     * limit, utilization and available share this adapter because all three are FormattedMoney.
     */
    private val formattedMoneyAdapter: JsonAdapter<FormattedMoney> =
        moshi.adapter(FormattedMoney::class.java, emptySet(), "limit")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "usagePercentage")

    override fun fromJson(reader: JsonReader): UtilizationSummary {
        var limit: FormattedMoney? = null
        var utilization: FormattedMoney? = null
        var available: FormattedMoney? = null
        // Boxed so that "not seen yet" differs from 0.0.
        var usagePercentage: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key given twice keeps its last value; an explicit null fails here with
                // unexpectedNull, while an absent key fails below with missingProperty.
                0 -> limit = formattedMoneyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("limit", "limit", reader)
                1 -> utilization = formattedMoneyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("utilization", "utilization", reader)
                2 -> available = formattedMoneyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("available", "available", reader)
                // usagePercentage has no default, so 0.0 is only used when the JSON says so.
                3 -> usagePercentage = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("usagePercentage", "usagePercentage", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, even a nested object or array, so
                    // parsing resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order once the object is closed, so a missing limit is reported
        // before a missing usagePercentage.
        return UtilizationSummary(
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
            utilization = utilization ?: throw Util.missingProperty("utilization", "utilization", reader),
            available = available ?: throw Util.missingProperty("available", "available", reader),
            usagePercentage = usagePercentage
                ?: throw Util.missingProperty("usagePercentage", "usagePercentage", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UtilizationSummary?) {
        if (value == null) {
            // Only non-null summaries are written; a nullable field needs the adapter wrapped with
            // nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("limit")
        formattedMoneyAdapter.toJson(writer, value.limit)
        writer.name("utilization")
        formattedMoneyAdapter.toJson(writer, value.utilization)
        writer.name("available")
        formattedMoneyAdapter.toJson(writer, value.available)
        writer.name("usagePercentage")
        doubleAdapter.toJson(writer, value.usagePercentage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UtilizationSummary)"
}

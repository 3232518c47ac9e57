/*
 * Converts StartRecoveryFlowResponse to and from a JSON object with one optional key,
 * recoveryFlowInfo. Its value is read and written by whatever adapter the Moshi instance provides
 * for RecoveryFlowInfo. Unknown keys are skipped, and an absent key or a JSON null leaves the
 * property null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.recovery.flow.models.RecoveryFlowInfo

class StartRecoveryFlowResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StartRecoveryFlowResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("recoveryFlowInfo")

    private val nullableRecoveryFlowInfoAdapter: JsonAdapter<RecoveryFlowInfo?> =
        moshi.adapter(RecoveryFlowInfo::class.java, emptySet(), "recoveryFlowInfo")

    /**
     * The return type is nullable, but the single return always builds a response, and malformed
     * input throws instead.
     */
    override fun fromJson(reader: JsonReader): StartRecoveryFlowResponse? {
        reader.beginObject()

        var recoveryFlowInfo: RecoveryFlowInfo? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    // A repeated key replaces any earlier value.
                    recoveryFlowInfo = nullableRecoveryFlowInfoAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return StartRecoveryFlowResponse(
            recoveryFlowInfo
        )
    }

    override fun toJson(writer: JsonWriter, value: StartRecoveryFlowResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("recoveryFlowInfo")
        // A null property is written as JSON null, subject to the writer's serializeNulls setting.
        nullableRecoveryFlowInfoAdapter.toJson(writer, value.recoveryFlowInfo)

        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("StartRecoveryFlowResponse")
            .append(')')
    }
}

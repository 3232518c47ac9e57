/*
 * Reads and writes CreateIdentityRequest as a JSON object whose only key is flowId. Unlike
 * required fields, flowId accepts both an explicit null and an absent key, and either gives a null
 * flowId. So fromJson never throws over a missing value, and unknown keys are skipped.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreateIdentityRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateIdentityRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("flowId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "flowId")
    override fun fromJson(reader: JsonReader): CreateIdentityRequest {
        reader.beginObject()
        var flowId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> flowId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CreateIdentityRequest(flowId = flowId)
    }

    override fun toJson(writer: JsonWriter, value: CreateIdentityRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("flowId")
        // A null flowId is passed to the writer as JSON null; the writer's serializeNulls setting
        // decides whether the key then appears.
        nullableStringAdapter.toJson(writer, value.flowId)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(CreateIdentityRequest)"
}

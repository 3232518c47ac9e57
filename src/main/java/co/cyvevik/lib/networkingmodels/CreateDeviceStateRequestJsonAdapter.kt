/*
 * Reads and writes CreateDeviceStateRequest as a JSON object with one state key, passing the value
 * to the DeviceState adapter obtained from Moshi. Because the class has no default values,
 * fromJson calls the constructor directly.
 */
package co.cyvevik.lib.networkingmodels

import java.io.IOException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateDeviceStateRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateDeviceStateRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("state")

    private val deviceStateAdapter: JsonAdapter<DeviceState> = moshi.adapter(DeviceState::class.java,
            emptySet(), "state")

    public override fun toString(): String = "GeneratedJsonAdapter(CreateDeviceStateRequest)"

    public override fun fromJson(reader: JsonReader): CreateDeviceStateRequest? {
        var state: DeviceState? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null state fails right away; a missing state fails after endObject
                // through missingProperty.
                0 -> state = deviceStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value ignores unknown keys and leaves the reader at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateDeviceStateRequest(
            state = state ?: throw Util.missingProperty("state", "state", reader),
        )
    }

    @Throws(IOException::class)
    public override fun toJson(writer: JsonWriter, value: CreateDeviceStateRequest?) {
        // Null input is rejected; wrap the adapter with nullSafe() to accept it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("state")
        deviceStateAdapter.toJson(writer, value.state)
        writer.endObject()
    }
}

/*
 * Reads and writes DeviceState as a JSON object with five optional fields. fromJson collects each
 * recognized field into a local and records in a bitmask which ones were seen. It then calls
 * DeviceState's defaults-aware constructor through reflection, so fields absent from the JSON take
 * their declared defaults. That constructor is looked up once and cached in constructorRef. toJson
 * writes all five names in a fixed order, passing possibly null values to the same adapters.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class DeviceStateJsonAdapter(
        moshi: Moshi
) : JsonAdapter<DeviceState>() {

    private val options: JsonReader.Options = JsonReader.Options.of("apps", "location",
            "rooted", "locationMocked", "carrier")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "apps")

    private val nullableGeoLocationAdapter: JsonAdapter<GeoLocation?> =
            moshi.adapter(GeoLocation::class.java, emptySet(), "location")

    /**
     * javaObjectType selects java.lang.Boolean so the adapter can produce null; rooted and
     * locationMocked share this adapter.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "rooted")

    /**
     * Volatile so a constructor cached by one thread is visible to others; a race between threads
     * only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceState>? = null

    override fun fromJson(reader: JsonReader): DeviceState {
        reader.beginObject()
        var apps: String? = null
        var location: GeoLocation? = null
        var rooted: Boolean? = null
        var locationMocked: Boolean? = null
        var carrier: String? = null
        // Each property read clears its bit, so the defaults constructor keeps only the read values.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    apps = nullableStringAdapter.fromJson(reader)
                    // Example: reading only apps and rooted turns -1 (all bits set) into
                    // 0xFFFFFFFA, with bits 0 and 2 cleared.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    location = nullableGeoLocationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // A JSON null is stored as null, yet the bit still clears, so the read null is
                    // passed rather than the default.
                    rooted = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    locationMocked = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    carrier = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list must match DeviceState's properties in order, followed by the int
        // mask and the marker class, or the lookup throws.
        val localConstructor: Constructor<DeviceState> = this.constructorRef ?:
                DeviceState::class.java.getDeclaredConstructor(String::class.java,
                        GeoLocation::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The trailing null fills the marker parameter; for an empty object mask0 stays -1 and
        // every property takes its default.
        return localConstructor.newInstance(apps, location, rooted, locationMocked, carrier, mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: DeviceState?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apps")
        nullableStringAdapter.toJson(writer, value.apps)
        writer.name("location")
        nullableGeoLocationAdapter.toJson(writer, value.location)
        writer.name("rooted")
        nullableBooleanAdapter.toJson(writer, value.rooted)
        writer.name("locationMocked")
        nullableBooleanAdapter.toJson(writer, value.locationMocked)
        writer.name("carrier")
        nullableStringAdapter.toJson(writer, value.carrier)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("DeviceState").append(')') }
}

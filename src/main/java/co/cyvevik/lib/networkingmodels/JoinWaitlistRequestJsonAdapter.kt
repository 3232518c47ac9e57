/*
 * Converts JoinWaitlistRequest objects to and from JSON objects with the keys firstName,
 * paternalLastName, maternalLastName, address and deviceLocation. Each value goes through a Moshi
 * adapter that is obtained once, in the constructor. Reading walks the object key by key and
 * records in a bit mask whether address and deviceLocation appeared. It then builds the instance
 * through the Kotlin defaults constructor, which is found by reflection and cached. Writing emits
 * all five keys in a fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JoinWaitlistRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JoinWaitlistRequest>() {
    /**
     * The order of these names sets the index that selectName returns, and the when branches in
     * fromJson depend on it: 0 is firstName and 4 is deviceLocation.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName", "paternalLastName",
            "maternalLastName", "address", "deviceLocation")

    /**
     * Shared by firstName and paternalLastName; if it yields null, fromJson throws instead of
     * storing it.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "firstName")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "maternalLastName")

    private val nullableAddressAdapter: JsonAdapter<Address?> =
            moshi.adapter(Address::class.java, emptySet(), "address")

    private val nullableGeoLocationAdapter: JsonAdapter<GeoLocation?> =
            moshi.adapter(GeoLocation::class.java, emptySet(), "deviceLocation")

    /**
     * Caches the reflective constructor lookup across calls. Concurrent first calls may each look
     * it up and write it, and any of those writes holds the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<JoinWaitlistRequest>? = null

    override fun fromJson(reader: JsonReader): JoinWaitlistRequest {
        reader.beginObject()
        var firstName: String? = null
        var paternalLastName: String? = null
        var maternalLastName: String? = null
        var address: Address? = null
        var deviceLocation: GeoLocation? = null
        // A set bit tells the defaults constructor to use that parameter's declared default. If
        // both address and deviceLocation are present, bits 3 and 4 are cleared: -1 becomes -9 and
        // then -25.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, including nested
                    // objects.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here. An absent key fails only later, in the
                // missingProperty check.
                0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
                        "firstName", reader)
                1 -> paternalLastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paternalLastName",
                        "paternalLastName", reader)
                // Null is accepted, and no mask bit is cleared, so this parameter never falls back
                // to a default.
                2 -> maternalLastName = nullableStringAdapter.fromJson(reader)
                3 -> {
                    address = nullableAddressAdapter.fromJson(reader)
                    // Bit 3 matches constructor parameter index 3 (address). A key that repeats
                    // just clears the bit again, and the last value wins.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    deviceLocation = nullableGeoLocationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // The signature is the five properties, then the int mask, then the marker type that
        // Kotlin's defaults constructor takes.
        val localConstructor: Constructor<JoinWaitlistRequest> = constructorRef ?:
                JoinWaitlistRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Address::class.java, GeoLocation::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
                    it }
        // Required fields are checked only after endObject, so a missing firstName is reported
        // once the whole object has been consumed. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
                firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
                paternalLastName ?: throw Util.missingProperty("paternalLastName", "paternalLastName",
                        reader),
                maternalLastName,
                address,
                deviceLocation,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: JoinWaitlistRequest?) {
        // A null value is rejected outright rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("paternalLastName")
        stringAdapter.toJson(writer, value.paternalLastName)
        // Null values are still passed to the writer, which drops the key or writes null depending
        // on its serializeNulls setting.
        writer.name("maternalLastName")
        nullableStringAdapter.toJson(writer, value.maternalLastName)
        writer.name("address")
        nullableAddressAdapter.toJson(writer, value.address)
        writer.name("deviceLocation")
        nullableGeoLocationAdapter.toJson(writer, value.deviceLocation)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(JoinWaitlistRequest)"
}

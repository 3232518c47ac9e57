/*
 * Converts SignupRequest to and from JSON objects with seven fixed keys. fromJson reads the object
 * once, sends each matched key's value through the adapter for its type, and records in a bit mask
 * which of the two defaulted properties, deviceState and birthCountryIso, actually appeared. Once
 * the object closes, it checks the required values and passes everything, mask included, to
 * SignupRequest's synthetic defaults constructor, which is looked up by reflection and then
 * cached. toJson writes all seven keys in the same order as the options table.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SignupRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SignupRequest>() {
    /**
     * selectName returns the position of the matched key in this list, and that position is the
     * case value in fromJson's when, so inserting or reordering names shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pin",
        "email",
        "occupation",
        "deviceState",
        "curp",
        "birthCountryIso",
        "address"
    )

    /**
     * This adapter serves pin, email and curp; the name argument only labels Moshi's lookup
     * errors.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "pin")

    private val occupationAdapter: JsonAdapter<Occupation> =
        moshi.adapter(Occupation::class.java, emptySet(), "occupation")

    private val nullableDeviceStateAdapter: JsonAdapter<DeviceState?> =
        moshi.adapter(DeviceState::class.java, emptySet(), "deviceState")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "birthCountryIso")

    private val addressAdapter: JsonAdapter<Address> =
        moshi.adapter(Address::class.java, emptySet(), "address")

    /**
     * This is filled on the first fromJson call and reused, so the reflective lookup is not
     * repeated; being volatile, a value cached by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<SignupRequest>? = null

    override fun fromJson(reader: JsonReader): SignupRequest {
        reader.beginObject()

        // Each cleared bit marks a defaulted parameter as present in the JSON.
        var mask0 = -1
        var pin: String? = null
        var email: String? = null
        var occupation: Occupation? = null
        var deviceState: DeviceState? = null
        var curp: String? = null
        var birthCountryIso: String? = null
        var address: Address? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                // A JSON null for a required key fails here at once with unexpectedNull, while an
                // absent key is caught only after the loop by missingProperty; a repeated key
                // overwrites the earlier value.
                0 -> pin = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pin", "pin", reader)
                1 -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)
                2 -> occupation = occupationAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("occupation", "occupation", reader)
                3 -> {
                    deviceState = nullableDeviceStateAdapter.fromJson(reader)
                    // Bit 3 is deviceState's parameter position, and an explicit JSON null still
                    // clears it, so null is passed instead of the default. Example: if only
                    // deviceState appears, the mask is -1 and ~8 = -9; if birthCountryIso also
                    // appears, it becomes -9 and ~32 = -41.
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> curp = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("curp", "curp", reader)
                5 -> {
                    birthCountryIso = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }

                6 -> address = addressAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("address", "address", reader)

                -1 -> {
                    // selectName returned -1 without consuming the name, so the name and its value
                    // are both skipped to keep the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // The synthetic defaults constructor applies default values for the parameters absent from the mask.
        val localConstructor: Constructor<SignupRequest> = this.constructorRef
            ?: SignupRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Occupation::class.java,
                DeviceState::class.java,
                String::class.java,
                String::class.java,
                Address::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // A required value still null here was absent from the JSON and raises missingProperty for
        // the first such parameter in order; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            pin ?: throw Util.missingProperty("pin", "pin", reader),
            email ?: throw Util.missingProperty("email", "email", reader),
            occupation ?: throw Util.missingProperty(
                "occupation",
                "occupation",
                reader
            ),
            deviceState,
            curp ?: throw Util.missingProperty("curp", "curp", reader),
            birthCountryIso,
            address ?: throw Util.missingProperty("address", "address", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SignupRequest?) {

        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("pin")
        stringAdapter.toJson(writer, value.pin)

        writer.name("email")
        stringAdapter.toJson(writer, value.email)

        writer.name("occupation")
        occupationAdapter.toJson(writer, value.occupation)

        writer.name("deviceState")
        // A null deviceState is written as JSON null, and whether the key appears then depends on
        // the writer's serializeNulls setting.
        nullableDeviceStateAdapter.toJson(writer, value.deviceState)

        writer.name("curp")
        stringAdapter.toJson(writer, value.curp)

        writer.name("birthCountryIso")
        nullableStringAdapter.toJson(writer, value.birthCountryIso)

        writer.name("address")
        addressAdapter.toJson(writer, value.address)

        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SignupRequest").append(')')
    }
}

/*
 * Reads and writes UserProfileView JSON with Moshi. fromJson fills one local per property by
 * option index, clears a mask bit for each defaulted property it meets, then calls the class's
 * synthetic defaults constructor, looked up by reflection once and cached. toJson writes all six
 * properties in a fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProfileViewJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfileView>() {

    /**
     * The order here is the index selectName returns, which the when branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "displayName", "phoneNumber", "email", "displayAddress", "address", "emailVerified"
    )

    /**
     * Shared by displayName and phoneNumber, which must be non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "displayName")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    private val nullableDisplayAddressAdapter: JsonAdapter<DisplayAddress?> =
        moshi.adapter(DisplayAddress::class.java, emptySet(), "displayAddress")

    private val nullableAddressAdapter: JsonAdapter<Address?> =
        moshi.adapter(Address::class.java, emptySet(), "address")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "emailVerified")

    /**
     * Volatile so a constructor cached by one thread is seen whole by others; two threads may both
     * look it up, which only repeats the same work.
     */
    @Volatile
    private var constructorRef: Constructor<UserProfileView>? = null

    override fun fromJson(reader: JsonReader): UserProfileView {
        // Null means not seen yet; for email, displayAddress and address an explicit JSON null
        // also leaves null, and only the mask tells the two apart.
        var displayName: String? = null
        var phoneNumber: String? = null
        var email: String? = null
        var displayAddress: DisplayAddress? = null
        var address: Address? = null
        var emailVerified: Boolean? = null
        // A set bit i means parameter i was absent and takes its Kotlin default. Only email (bit 2),
        // displayAddress (bit 3) and address (bit 4) have defaults, so only they clear bits.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull; a missing name fails later
                // with missingProperty.
                0 -> displayName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayName", "displayName", reader)
                1 -> phoneNumber = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                2 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2 even when the value is null, so an explicit null email reaches
                    // the constructor instead of the default. With email and address present but
                    // not displayAddress, -1 becomes 0xffffffeb and only displayAddress takes its
                    // default.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    displayAddress = nullableDisplayAddressAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    address = nullableAddressAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> emailVerified = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("emailVerified", "emailVerified", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the key, skipValue the whole value,
                    // nested or not.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor takes the 6 properties, then the int mask, then the
        // marker.
        val localConstructor: Constructor<UserProfileView> = this.constructorRef
            ?: UserProfileView::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                DisplayAddress::class.java,
                Address::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments must match the lookup's parameter order; the trailing null fills the marker
        // slot. Required properties are checked here, in order, after the whole object is read.
        return localConstructor.newInstance(
            displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
            phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
            email,
            displayAddress,
            address,
            emailVerified ?: throw Util.missingProperty("emailVerified", "emailVerified", reader),
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: UserProfileView?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("email")
        // A null email is handed to the writer as JSON null; whether its name stays then follows
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("displayAddress")
        nullableDisplayAddressAdapter.toJson(writer, value.displayAddress)
        writer.name("address")
        nullableAddressAdapter.toJson(writer, value.address)
        writer.name("emailVerified")
        booleanAdapter.toJson(writer, value.emailVerified)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserProfileView)"
}

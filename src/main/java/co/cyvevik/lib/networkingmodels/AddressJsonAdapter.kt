/*
 * Converts Address to and from a JSON object with the keys countryIso2, placeId, addressMX and
 * addressUS. fromJson reads the fields in any order and skips unknown keys. It records in a bit
 * mask which optional keys appeared, then calls the cached synthetic defaults constructor so
 * absent keys keep their declared null defaults. The nested addresses are handled by the adapters
 * Moshi resolves for their types. toJson writes the four keys in declaration order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
public class AddressJsonAdapter(moshi: Moshi) : JsonAdapter<Address>() {
    private val options: JsonReader.Options = JsonReader.Options.of("countryIso2", "placeId",
            "addressMX", "addressUS")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "countryIso2")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "placeId")

    private val nullableMexicoAddressAdapter: JsonAdapter<MexicoAddress?> =
        moshi.adapter(MexicoAddress::class.java, emptySet(), "addressMX")

    private val nullableUnitedStatesAddressAdapter: JsonAdapter<UnitedStatesAddress?> =
        moshi.adapter(UnitedStatesAddress::class.java, emptySet(), "addressUS")

    @Volatile
    private var constructorRef: Constructor<Address>? = null

    public override fun fromJson(reader: JsonReader): Address {
        reader.beginObject()
        var countryIso2: String? = null
        var placeId: String? = null
        var addressMX: MexicoAddress? = null
        var addressUS: UnitedStatesAddress? = null
        // Bit n stands for constructor parameter n, and a set bit asks for that parameter's
        // default. placeId clears bit 1, addressMX bit 2 and addressUS bit 3. With all three keys
        // present the mask is -1 and ~14 = -15; with only placeId it is -3. countryIso2 has no
        // default, so bit 0 stays set without effect.
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    countryIso2 = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("countryIso2", "countryIso2", reader)
                }
                1 -> {
                    placeId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    addressMX = nullableMexicoAddressAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    addressUS = nullableUnitedStatesAddressAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // The first call looks up the (String, String, MexicoAddress, UnitedStatesAddress, int,
        // marker) constructor by reflection and caches it, and later calls reuse it.
        val localConstructor: Constructor<Address> = this.constructorRef ?:
            Address::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                MexicoAddress::class.java, UnitedStatesAddress::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
        return localConstructor.newInstance(
            countryIso2 ?: throw Util.missingProperty("countryIso2", "countryIso2", reader),
            placeId,
            addressMX,
            addressUS,
            mask0,
            null)
    }

    public override fun toJson(writer: JsonWriter, value: Address?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("countryIso2")
        stringAdapter.toJson(writer, value.countryIso2)
        writer.name("placeId")
        // A null placeId or nested address goes through a nullable adapter, so the writer's
        // serializeNulls setting decides whether the pair appears in the output.
        nullableStringAdapter.toJson(writer, value.placeId)
        writer.name("addressMX")
        nullableMexicoAddressAdapter.toJson(writer, value.addressMX)
        writer.name("addressUS")
        nullableUnitedStatesAddressAdapter.toJson(writer, value.addressUS)
        writer.endObject()
    }

    public override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(").append("Address").append(')') }
}

/*
 * Reads and writes AddressAutocompleteResponse as a JSON object with one addresses key. Each list
 * element is handed to the SearchAddress adapter that Moshi supplies. Unknown keys are skipped,
 * and the list must be present and non-null, though it may be empty.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
public class AddressAutocompleteResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressAutocompleteResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("addresses")

    /**
     * Builds the List<SearchAddress> type at runtime, because a plain class literal can't carry
     * the element type.
     */
    private val listOfSearchAddressAdapter: JsonAdapter<List<SearchAddress>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SearchAddress::class.java),
            emptySet(), "addresses")

    public override fun fromJson(reader: JsonReader): AddressAutocompleteResponse {
        reader.beginObject()
        var addresses: List<SearchAddress>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here and names the key, while a missing key
                    // fails only after the loop.
                    addresses = listOfSearchAddressAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("addresses", "addresses", reader)
                }
            }
        }
        reader.endObject()
        return AddressAutocompleteResponse(
            addresses = addresses ?: throw Util.missingProperty("addresses", "addresses", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: AddressAutocompleteResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("addresses")
        // Elements are written in list order by the element adapter.
        listOfSearchAddressAdapter.toJson(writer, value.addresses)
        writer.endObject()
    }

    public override fun toString(): String = buildString(54) { append("GeneratedJsonAdapter(").append("AddressAutocompleteResponse").append(')') }
}

/*
 * Converts CreateBillRequest to and from a JSON object with three string fields and an inputType.
 * fromJson matches each key against a fixed option list and fills nullable locals. It drops
 * unknown keys and throws on an explicit null. After endObject it requires all four values before
 * constructing the request. toJson writes the same four keys in declaration order and rejects a
 * null value.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateBillRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateBillRequest>() {
    /**
     * The order here defines the indexes 0 to 3 that selectName returns to the when below, so
     * reordering one requires reordering the other.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("uuid", "productUuid", "accountId", "inputType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

    /**
     * The JSON form of inputType is whatever the AccountIdType adapter supplied by Moshi reads and
     * writes.
     */
    private val accountIdTypeAdapter: JsonAdapter<AccountIdType> = moshi.adapter(AccountIdType::class.java, emptySet(), "inputType")

    override fun fromJson(reader: JsonReader): CreateBillRequest {
        var uuid: String? = null
        var productUuid: String? = null
        var accountId: String? = null
        var inputType: AccountIdType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                1 -> productUuid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productUuid", "productUuid", reader)
                2 -> accountId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accountId", "accountId", reader)
                3 -> inputType = accountIdTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("inputType", "inputType", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the required-value checks, so a missing key is reported only after
        // the whole object has been consumed.
        reader.endObject()
        return CreateBillRequest(
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            productUuid = productUuid ?: throw Util.missingProperty("productUuid", "productUuid", reader),
            accountId = accountId ?: throw Util.missingProperty("accountId", "accountId", reader),
            inputType = inputType ?: throw Util.missingProperty("inputType", "inputType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateBillRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written as uuid, productUuid, accountId, inputType, whatever order they
        // arrived in when read.
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("productUuid")
        stringAdapter.toJson(writer, value.productUuid)
        writer.name("accountId")
        stringAdapter.toJson(writer, value.accountId)
        writer.name("inputType")
        accountIdTypeAdapter.toJson(writer, value.inputType)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(${"CreateBillRequest"})"
}

/*
 * Converts SelectableAmount to and from JSON with Moshi, using adapters for its money types and a
 * nullable Boolean adapter for isDisabled. Because isDisabled has a default, fromJson cannot call
 * the constructor plainly. Instead it records in a bit mask which defaulted fields were present
 * and calls the Kotlin default-argument constructor, which it finds by reflection and caches in
 * constructorRef.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
internal class SelectableAmountJsonAdapter(moshi: Moshi) : JsonAdapter<SelectableAmount>() {
  private val formattedMoneyAdapter: JsonAdapter<FormattedMoney> =
      moshi.adapter(FormattedMoney::class.java, emptySet(), "display")
  private val wireMoneyAdapter: JsonAdapter<WireMoney> =
      moshi.adapter(WireMoney::class.java, emptySet(), "amount")
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDisabled")
  private val options: JsonReader.Options = JsonReader.Options.of(
      "display", "amount", "isDisabled")
  @Volatile
  private var constructorRef: Constructor<SelectableAmount>? = null

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("SelectableAmount").append(')')
  }

  override fun fromJson(reader: JsonReader): SelectableAmount {
    var display: FormattedMoney? = null
    var amount: WireMoney? = null
    var isDisabled: Boolean? = false
    // Each set bit tells the constructor to use that parameter's default, so starting at -1 means
    // every default applies unless its bit is cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> display = this.formattedMoneyAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("display",
                    "display", reader)
        1 -> amount = this.wireMoneyAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("amount",
                    "amount", reader)
        2 -> {
          isDisabled = this.nullableBooleanAdapter.fromJson(reader)
          // Clears bit 2 (value 4), the third parameter, so the value read here is used. With no
          // isDisabled key, mask0 stays -1 and the default false applies. An explicit JSON null
          // clears the bit and passes null.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.nextName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflective lookup runs only until a constructor is cached. The trailing Int and marker
    // parameters receive mask0 and the null passed at the call.
    val localConstructor: Constructor<SelectableAmount> = this.constructorRef ?:
            SelectableAmount::class.java.getDeclaredConstructor(FormattedMoney::class.java,
            WireMoney::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    return localConstructor.newInstance(
        display ?: throw Util.missingProperty("display", "display",
            reader),
        amount ?: throw Util.missingProperty("amount", "amount",
            reader), isDisabled, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: SelectableAmount?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("display")
    this.formattedMoneyAdapter.toJson(writer, value.display)
    writer.name("amount")
    this.wireMoneyAdapter.toJson(writer, value.amount)
    writer.name("isDisabled")
    this.nullableBooleanAdapter.toJson(writer, value.isDisabled)
    writer.endObject()
  }
}

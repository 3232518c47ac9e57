/*
 * Reads and writes LoanPaymentRowItem as a five-field JSON object, with one delegate adapter per
 * field type fetched from Moshi at construction. Reading gathers fields into locals and records in
 * a bit mask which optional fields appeared. It then builds the item through a cached reflective
 * constructor that fills defaults for the rest. Writing emits all five fields in a fixed order,
 * nulls included.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoanPaymentRowItemJsonAdapter(moshi: Moshi) : JsonAdapter<LoanPaymentRowItem>() {

  /**
   * selectName returns these indices 0 to 4, which the when branches in fromJson match, so
   * reordering the names means renumbering those branches.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("key", "title", "subtitle", "amount", "badge")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "key")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "subtitle")

  private val formattedMoneyAdapter: JsonAdapter<FormattedMoney> =
    moshi.adapter(FormattedMoney::class.java, emptySet(), "amount")

  private val nullableAdjustmentBadgeAdapter: JsonAdapter<AdjustmentBadge?> =
    moshi.adapter(AdjustmentBadge::class.java, emptySet(), "badge")

  /**
   * Found on the first read and reused afterwards; if two threads race, each just stores the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<LoanPaymentRowItem>? = null

  override fun fromJson(reader: JsonReader): LoanPaymentRowItem? {
    reader.beginObject()
    var key: String? = null
    var title: String? = null
    var subtitle: String? = null
    var amount: FormattedMoney? = null
    var badge: AdjustmentBadge? = null
    // Bits left set mark optional parameters that fall back to their defaults
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A name present with a JSON null fails here via unexpectedNull, while a name that is
        // absent fails after the loop via missingProperty.
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        2 -> {
          subtitle = nullableStringAdapter.fromJson(reader)
          // Clearing bit 2 marks subtitle, the third parameter, as supplied, so even an explicit
          // JSON null overrides its default.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> amount = formattedMoneyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
        4 -> {
          badge = nullableAdjustmentBadgeAdapter.fromJson(reader)
          // Bit 4 is badge, the fifth parameter; with both optional fields present, mask0 goes -1,
          // then -5, then -21.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> { reader.skipName(); reader.skipValue() }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<LoanPaymentRowItem> = this.constructorRef
      ?: LoanPaymentRowItem::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, FormattedMoney::class.java,
        AdjustmentBadge::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
    // The trailing null fills the marker parameter, and mask0 tells the constructor which of
    // subtitle and badge take their defaults.
    return localConstructor.newInstance(
      key ?: throw Util.missingProperty("key", "key", reader),
      title ?: throw Util.missingProperty("title", "title", reader),
      subtitle,
      amount ?: throw Util.missingProperty("amount", "amount", reader),
      badge,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: LoanPaymentRowItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value.subtitle)
    writer.name("amount")
    formattedMoneyAdapter.toJson(writer, value.amount)
    writer.name("badge")
    nullableAdjustmentBadgeAdapter.toJson(writer, value.badge)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LoanPaymentRowItem)"
}

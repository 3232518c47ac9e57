/*
 * Converts GetLoanPaymentsResponse to and from a JSON object with four keys. The two
 * PaymentsSection fields share one adapter and must be present and non-null. Notice and header
 * have Kotlin defaults, so fromJson notes in a bit mask which of them appeared. It then calls the
 * class's synthetic defaults constructor, found by reflection on first use and cached, and toJson
 * writes all four keys in a fixed order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class GetLoanPaymentsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetLoanPaymentsResponse>() {
  private val options: Options = Options.of("upcomingPayments", "pastPayments", "notice", "header")

  /**
   * Serves both upcomingPayments and pastPayments, since they share a type.
   */
  private val paymentsSectionAdapter: JsonAdapter<PaymentsSection> =
      moshi.adapter(PaymentsSection::class.java, emptySet(), "upcomingPayments")

  private val nullableLoanNoticeAdapter: JsonAdapter<LoanNotice?> =
      moshi.adapter(LoanNotice::class.java, emptySet(), "notice")

  private val nullableLoanPaymentsOverviewHeaderAdapter:
      JsonAdapter<LoanPaymentsOverviewHeader?> =
      moshi.adapter(LoanPaymentsOverviewHeader::class.java, emptySet(), "header")

  @Volatile
  private var constructorRef: Constructor<GetLoanPaymentsResponse>? = null

  override fun fromJson(reader: JsonReader): GetLoanPaymentsResponse {
    var upcomingPayments: PaymentsSection? = null
    var pastPayments: PaymentsSection? = null
    var notice: LoanNotice? = null
    var header: LoanPaymentsOverviewHeader? = null
    // Bit 2 covers notice and bit 3 covers header; a cleared bit means that key was read. With
    // both keys present, -1 and 0xfffffffb and 0xfffffff7 gives 0xfffffff3, which is -13; with
    // only header present, the mask is -9.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for either section throws unexpectedNull at once, while a missing
        // section is caught at construction.
        0 -> upcomingPayments = paymentsSectionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("upcomingPayments", "upcomingPayments", reader)
        1 -> pastPayments = paymentsSectionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("pastPayments", "pastPayments", reader)
        2 -> {
          notice = nullableLoanNoticeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          header = nullableLoanPaymentsOverviewHeaderAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types must match the declared fields in order, followed by Int for the mask
    // and the marker type; any mismatch makes getDeclaredConstructor throw.
    val localConstructor: Constructor<GetLoanPaymentsResponse> = this.constructorRef ?:
        GetLoanPaymentsResponse::class.java.getDeclaredConstructor(PaymentsSection::class.java,
        PaymentsSection::class.java, LoanNotice::class.java, LoanPaymentsOverviewHeader::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The trailing null fills the Kotlin default-constructor marker parameter, which only serves
    // to make the signature distinct.
    return localConstructor.newInstance(
        upcomingPayments ?: throw Util.missingProperty("upcomingPayments", "upcomingPayments",
            reader),
        pastPayments ?: throw Util.missingProperty("pastPayments", "pastPayments", reader),
        notice,
        header,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: GetLoanPaymentsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("upcomingPayments")
    paymentsSectionAdapter.toJson(writer, value.upcomingPayments)
    writer.name("pastPayments")
    paymentsSectionAdapter.toJson(writer, value.pastPayments)
    writer.name("notice")
    nullableLoanNoticeAdapter.toJson(writer, value.notice)
    writer.name("header")
    nullableLoanPaymentsOverviewHeaderAdapter.toJson(writer, value.header)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GetLoanPaymentsResponse").append(')') }
}

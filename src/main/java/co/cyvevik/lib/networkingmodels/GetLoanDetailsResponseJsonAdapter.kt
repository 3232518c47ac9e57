/*
 * Converts GetLoanDetailsResponse to and from a JSON object with the keys overview and
 * confirmationReference. confirmationReference has a Kotlin default, so fromJson records in a bit
 * mask whether that key appeared. It then builds the object through the class's synthetic defaults
 * constructor, which is looked up once by reflection and cached. Unknown keys are skipped, and a
 * repeated key keeps its last value.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class GetLoanDetailsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetLoanDetailsResponse>() {
  private val options: Options = Options.of("overview", "confirmationReference")

  private val loanDetailsOverviewAdapter: JsonAdapter<LoanDetailsOverview> =
      moshi.adapter(LoanDetailsOverview::class.java, emptySet(), "overview")

  private val nullableLoanConfirmationReferenceAdapter:
      JsonAdapter<LoanConfirmationReference?> =
      moshi.adapter(LoanConfirmationReference::class.java, emptySet(), "confirmationReference")

  /**
   * Filled in lazily; if two threads race, each finds an equivalent constructor, so the only cost
   * is a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GetLoanDetailsResponse>? = null

  override fun fromJson(reader: JsonReader): GetLoanDetailsResponse {
    var overview: LoanDetailsOverview? = null
    var confirmationReference: LoanConfirmationReference? = null
    // Bit i set means use the default for constructor parameter i, and all bits start set. Reading
    // confirmationReference clears bit 1, so a present key gives -1 and 0xfffffffd, which is -3.
    // Overview's bit is ignored because that parameter has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for overview fails here; a missing key fails later, at
        // construction, with missingProperty.
        0 -> overview = loanDetailsOverviewAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("overview", "overview", reader)
        1 -> {
          confirmationReference = nullableLoanConfirmationReferenceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<GetLoanDetailsResponse> = this.constructorRef ?:
        GetLoanDetailsResponse::class.java.getDeclaredConstructor(LoanDetailsOverview::class.java,
        LoanConfirmationReference::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        overview ?: throw Util.missingProperty("overview", "overview", reader),
        confirmationReference,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: GetLoanDetailsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("overview")
    loanDetailsOverviewAdapter.toJson(writer, value.overview)
    writer.name("confirmationReference")
    nullableLoanConfirmationReferenceAdapter.toJson(writer, value.confirmationReference)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("GetLoanDetailsResponse").append(')') }
}

/*
 * Converts between JSON objects and ValidateCurpResponse values through Moshi. fromJson streams
 * the object's keys, matches each against options by index, and reads its value with one of three
 * delegate adapters into a local variable. Once the object closes, it checks the required fields
 * and builds the instance through Kotlin's defaults constructor, passing a bitmask of which
 * optional keys appeared. toJson writes all eight fields in a fixed order with the same delegates.
 * The only state kept between calls is the lazily cached constructor.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ValidateCurpResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ValidateCurpResponse>() {
  /**
   * Key order here fixes the indices that selectName returns, so the when branches in fromJson
   * must stay in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("curp", "firstName",
      "paternalLastName", "maternalLastName", "isInternationalBirthEntity", "dateOfBirth",
      "birthEntity", "sex")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "curp")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "maternalLastName")

  /**
   * Requested as the primitive boolean type, matching the primitive boolean parameter in the
   * constructor lookup below.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isInternationalBirthEntity")

  @Volatile
  private var constructorRef: Constructor<ValidateCurpResponse>? = null

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ValidateCurpResponse").append(')')
    }

  public override fun fromJson(reader: JsonReader): ValidateCurpResponse {
    var curp: String? = null
    var firstName: String? = null
    var paternalLastName: String? = null
    var maternalLastName: String? = null
    var isInternationalBirthEntity: Boolean? = null
    var dateOfBirth: String? = null
    var birthEntity: String? = null
    var sex: String? = null
    // Each set bit tells the defaults constructor to use that parameter's default. Starting from
    // -1, with every bit set, means any optional key absent from the JSON falls back to its
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null field fails at once with an error naming the field and the
          // reader's path. A repeated key simply overwrites the earlier value.
          curp = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("curp", "curp", reader)
        }
        1 -> {
          firstName = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("firstName", "firstName", reader)
        }

        2 -> {
          paternalLastName = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("paternalLastName", "paternalLastName", reader)
        }

        3 -> {
          maternalLastName = nullableStringAdapter.fromJson(reader)
          // Clears bit 3, which belongs to the fourth constructor parameter, so a present key is
          // passed through even when its value is JSON null. For example, -1 becomes 0xfffffff7,
          // and the constructor takes the null read here instead of its default.
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          isInternationalBirthEntity = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isInternationalBirthEntity",
              "isInternationalBirthEntity", reader)
        }

        5 -> {
          dateOfBirth = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dateOfBirth", "dateOfBirth", reader)
        }

        6 -> {
          birthEntity = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("birthEntity", "birthEntity", reader)
        }

        7 -> {
          sex = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("sex", "sex", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<ValidateCurpResponse> = this.constructorRef ?:
        ValidateCurpResponse::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Required fields still null at this point were absent from the object and fail with a
    // missing-property error. mask0 and a null marker fill the two trailing parameters of the
    // defaults constructor signature looked up above.
    return localConstructor.newInstance(
        curp ?: throw Util.missingProperty("curp", "curp", reader),
        firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        paternalLastName ?: throw Util.missingProperty("paternalLastName", "paternalLastName",
            reader),
        maternalLastName,
        isInternationalBirthEntity ?: throw Util.missingProperty("isInternationalBirthEntity",
            "isInternationalBirthEntity", reader),
        dateOfBirth ?: throw Util.missingProperty("dateOfBirth", "dateOfBirth", reader),
        birthEntity ?: throw Util.missingProperty("birthEntity", "birthEntity", reader),
        sex ?: throw Util.missingProperty("sex", "sex", reader),
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: ValidateCurpResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("curp")
    stringAdapter.toJson(writer, value.curp)
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("paternalLastName")
    stringAdapter.toJson(writer, value.paternalLastName)
    writer.name("maternalLastName")
    // A null maternalLastName is handed to the writer, and the writer's serializeNulls setting
    // decides whether the name and null value are emitted.
    nullableStringAdapter.toJson(writer, value.maternalLastName)
    writer.name("isInternationalBirthEntity")
    booleanAdapter.toJson(writer, value.isInternationalBirthEntity)
    writer.name("dateOfBirth")
    stringAdapter.toJson(writer, value.dateOfBirth)
    writer.name("birthEntity")
    stringAdapter.toJson(writer, value.birthEntity)
    writer.name("sex")
    stringAdapter.toJson(writer, value.sex)
    writer.endObject()
  }
}

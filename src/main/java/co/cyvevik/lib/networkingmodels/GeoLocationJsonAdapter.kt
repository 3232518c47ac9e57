/*
 * Converts GeoLocation to and from a JSON object with latitude, longitude and altitude through
 * Moshi. fromJson reads the names in any order and keeps each value in a nullable local. It then
 * builds the object through a reflected constructor that also takes a bitmask and a marker, so a
 * default can be used for altitude when its key is absent. That constructor is looked up on the
 * first read and cached in constructorRef for later reads. toJson writes all three keys, with
 * altitude possibly null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GeoLocationJsonAdapter(moshi: Moshi) : JsonAdapter<GeoLocation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude",
      "altitude")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, setOf(),
      "latitude")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      setOf(), "altitude")

  /**
   * Volatile, so a constructor cached by one thread is seen by other threads. Two threads reading
   * at once may both do the lookup, which only repeats work.
   */
  @Volatile
  private var constructorRef: Constructor<GeoLocation>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GeoLocation)"

  override fun fromJson(reader: JsonReader): GeoLocation {
    var latitude: Double? = null
    var longitude: Double? = null
    var altitude: Double? = null
    // Every bit starts set, meaning use the default. Reading altitude turns -1 into -5 (bit 2
    // cleared), which tells the constructor that altitude was supplied, even when it was JSON
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for latitude or longitude fails here with the key and reader path.
        // A key that never appears is caught instead by missingProperty after the loop.
        0 -> latitude = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("latitude", "latitude", reader)
        1 -> longitude = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("longitude", "longitude", reader)
        2 -> {
          altitude = nullableDoubleAdapter.fromJson(reader)
          // Clear bit 2 so the constructor does not use the default for altitude.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
   val localConstructor = constructorRef
    return if (localConstructor == null) {
      // These parameter types must match a constructor taking two primitive doubles, a boxed
      // nullable Double, the int mask and the marker. Any mismatch makes getDeclaredConstructor
      // throw NoSuchMethodException.
      val constructor = GeoLocation::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      // The marker argument is passed as null; the mask alone decides which defaults apply.
      constructor.newInstance(latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
          longitude ?: throw Util.missingProperty("longitude", "longitude", reader), altitude,
          mask0, null)
    }
    else {
      localConstructor.newInstance(latitude ?: throw Util.missingProperty("latitude", "latitude",
          reader), longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
          altitude, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: GeoLocation?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.name("altitude")
    nullableDoubleAdapter.toJson(writer, value.altitude)
    writer.endObject()
  }
}

package co.cyvevik.lib.networking.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Converter used to format [ZonedDateTime] to and from its [String] form.
 */
class ZonedDateTimeAdapter {
    /**
     * @param value The [ZonedDateTime] to format.
     * @return A [String] representation of a [ZonedDateTime].
     */
    @ToJson
    fun toJson(value: ZonedDateTime): String {
        return FORMATTER.format(value)
    }

    /**
     * @param value The [String] representation of a [ZonedDateTime].
     * @return The [ZonedDateTime] created from the provided date [String].
     */
    @FromJson
    fun fromJson(value: String): ZonedDateTime {
        // Text that FORMATTER cannot parse, or that lacks the fields a ZonedDateTime needs, throws
        // DateTimeParseException rather than returning null.
        return FORMATTER.parse(value, ZonedDateTime.FROM)
    }

    companion object {
        private val FORMATTER = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    }
}

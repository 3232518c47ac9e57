/*
 * Extension functions that pull the HTTP status and a Moshi-decoded error body out of a failed
 * Retrofit call's Throwable. errorText builds on errorBody with ErrorDetails.
 */
package co.cyvevik.core.network

import com.squareup.moshi.JsonDataException
import co.cyvevik.lib.networkingmodels.ErrorDetails
import com.squareup.moshi.Moshi
import java.io.IOException
import retrofit2.HttpException

/** The HTTP status of a failed call, or null when the call failed before an answer came. */
fun Throwable.httpStatus(): Int? = (this as? HttpException)?.code()

/**
 * The failed call's error body read as [T] (e.g. BootstrapError, ErrorDetails, SignupErrorDetails),
 * or null when there is none or it does not parse. The body stays readable for another try.
 */
inline fun <reified T : Any> Throwable.errorBody(moshi: Moshi): T? {
    // A Throwable other than HttpException, such as an IOException from a dropped connection,
    // yields null. So does a response without an error body.
    val body = (this as? HttpException)?.response()?.errorBody() ?: return null
    return try {
        // peek reads ahead through a buffer without consuming the source. The function is inline
        // and reified so that T::class.java is known here.
        moshi.adapter(T::class.java).fromJson(body.source().peek())
    } catch (e: IOException) {
        // Malformed JSON surfaces as an IOException subclass and gives null. A literal JSON null
        // also gives null.
        null
    } catch (e: JsonDataException) {
        null
    }
}

/** The backend's message for a failed call, or null (no answer, or none given). */
fun Throwable.errorText(moshi: Moshi): String? = errorBody<ErrorDetails>(moshi)?.message

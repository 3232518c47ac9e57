/*
 * Carries signup error flags on top of an ApiError built from message and status.
 */
package co.cyvevik.lib.networkingmodels

import app.core.network.errors.ApiError
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignupErrorDetails(
    message: String?,
    status: Int?,
    val shouldWaitlist: Boolean?,
    val signupBlocked: Boolean?
) : ApiError(message, status)

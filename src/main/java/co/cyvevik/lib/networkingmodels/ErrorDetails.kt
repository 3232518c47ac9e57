package co.cyvevik.lib.networkingmodels

import app.core.network.errors.ApiError
import com.squareup.moshi.JsonClass

/**
 * Error details.
 *
 * @property message Error message
 * @property status Status code
 */
@JsonClass(generateAdapter = true)
data class ErrorDetails(
    override val message: String? = null,
    override val status: Int? = null,
) : ApiError(message, status)

package co.cyvevik.lib.networkingmodels

import app.core.network.error.NetworkError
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
    val status: Int? = null,
) : NetworkError(message, status)

/*
 * Passes message and status up to ApiError and adds optional upgrade, fraud and offboarding
 * fields, every one defaulting to null.
 */
package co.cyvevik.lib.networkingmodels

import app.core.network.errors.ApiError
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BootstrapError(
    override val message: String? = null,
    override val status: Int? = null,
    val shouldForceUpgrade: Boolean? = null,
    val forceUpgradeContent: ForceUpgradeContent? = null,
    val fraud: Boolean? = null,
    val shouldOffboard: Boolean? = null
) : ApiError(message, status)

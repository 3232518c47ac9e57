package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

/**
 * Force upgrade content
 *
 * @property updateUri URI to open for the upgrade.
 * @property message Force upgrade message.
 * @property cta Call to action text for the upgrade prompt.
 */
@JsonClass(generateAdapter = true)
data class ForceUpgradeContent(
    val updateUri: String,
    val message: String,
    val cta: String,
)

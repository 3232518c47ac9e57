package co.cyvevik.lib.networkingmodels

import app.recovery.flow.models.RecoveryFlowInfo

import com.squareup.moshi.JsonClass

/**
 * The recovery type is always EMAIL. Only description comes from JSON.
 */
@JsonClass(generateAdapter = true)
data class EmailRecoveryFlowInfo(
    override val description: String
) : RecoveryFlowInfo(
    recoveryFlowType = RecoveryFlowType.EMAIL,
    description = description
) {
    /**
     * This returns description as given, and no masking happens in this method.
     */
    override fun obfuscatedEmail(): String {
        return description
    }
}

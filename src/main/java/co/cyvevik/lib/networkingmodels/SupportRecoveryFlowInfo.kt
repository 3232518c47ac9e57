/*
 * Recovery flow info that carries an Action and passes RecoveryFlowType.SUPPORT and description to
 * RecoveryFlowInfo.
 */
package co.cyvevik.lib.networkingmodels

import app.recovery.flow.models.RecoveryFlowInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportRecoveryFlowInfo(
    val action: Action,
    override val description: String
) : RecoveryFlowInfo(RecoveryFlowType.SUPPORT, description)

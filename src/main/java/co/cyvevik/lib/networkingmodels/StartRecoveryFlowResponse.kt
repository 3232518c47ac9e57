/*
 * Wraps an optional RecoveryFlowInfo returned when a recovery flow starts.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass
import app.recovery.flow.models.RecoveryFlowInfo

@JsonClass(generateAdapter = true)
data class StartRecoveryFlowResponse(
    val recoveryFlowInfo: RecoveryFlowInfo?
)

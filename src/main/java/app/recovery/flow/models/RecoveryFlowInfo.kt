package app.recovery.flow.models

import co.cyvevik.lib.networkingmodels.RecoveryFlowType

/**
 * How a forgotten PIN is recovered: by an e-mail code or through support. The JSON carries the
 * type under "recoveryFlowType".
 */
abstract class RecoveryFlowInfo(val recoveryFlowType: RecoveryFlowType, open val description: String) {
    open fun obfuscatedEmail(): String = description
}

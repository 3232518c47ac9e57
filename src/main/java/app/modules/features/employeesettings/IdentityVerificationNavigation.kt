/*
 * A navigation action from the employee settings screen into identity verification, which carries
 * the flow's configuration in the arguments bundle.
 */
package app.modules.features.employeesettings

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import co.cyvevik.nelo.R

/** From the employee settings into the identity verification flow, which reads [config]. */
class IdentityVerificationNavigation(private val config: IdentityVerificationFlowConfig) : NavDirections {
    override fun getActionId(): Int = R.id.action_employeeSettingsFragment_to_identityVerificationNavigation
    /**
     * The key "config" must match the argument name the destination reads, and the inbox uses the
     * same key when it opens this flow.
     */
    override fun getArguments(): Bundle = bundleOf("config" to config)
}

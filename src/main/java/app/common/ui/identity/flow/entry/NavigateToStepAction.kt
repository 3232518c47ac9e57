/*
 * Navigation directions from the entry step to the selfie step. getArguments packs the flow config
 * and the check id into a Bundle under the keys config and matiId.
 */
package app.common.ui.identity.flow.entry

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import co.cyvevik.nelo.R

/** From the entry step to the first capture (the selfie) of identity check [matiId]. */
data class NavigateToStepAction(
    private val config: IdentityVerificationFlowConfig,
    private val matiId: String
) : NavDirections {
    override fun getActionId() = R.id.action_entryStepFragment_to_selfieStepFragment
    override fun getArguments() = bundleOf("config" to config, "matiId" to matiId)
}

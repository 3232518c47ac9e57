/*
 * A navigation action from the inbox into identity verification. The config goes in as a
 * Parcelable under "config", the same key the employee settings action uses, so the flow reads it
 * from either screen.
 */
package app.modules.features.payment.screens.inbox

import android.os.Bundle
import androidx.navigation.NavDirections
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import co.cyvevik.nelo.R

/** From the inbox into identity verification, which ends as [config] says. */
class InboxToIdentityVerificationAction(private val config: IdentityVerificationFlowConfig) : NavDirections {
    override fun getActionId() = R.id.action_inboxFragment_to_identityVerificationNavigation
    override fun getArguments() = Bundle().apply { putParcelable("config", config) }
}

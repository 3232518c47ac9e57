/*
 * Navigation action to the loan confirmation screen with an optional title and subtitle.
 */
package app.common.feature.payment.directloan

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import co.cyvevik.nelo.R

/** To the "loan sent" screen; [title] is the backend's confirmation message. */
data class ActionDirectLoanFragmentToConfirmationFragment(val title: String?, val subtitle: String?) : NavDirections {
    override fun getActionId() = R.id.action_directLoanFragment_to_confirmationFragment
    /**
     * Both values may be null, and bundleOf stores the null values under their keys.
     */
    override fun getArguments(): Bundle = bundleOf("title" to title, "subtitle" to subtitle)
}

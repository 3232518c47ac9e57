/*
 * Starts the support activity with no prefilled message. The fragment must be attached, because
 * requireContext throws otherwise.
 */
package app.modules.lib.support

import androidx.fragment.app.Fragment
import co.cyvevik.feature.support.SupportActivity

/** Opens the support screen. */
object SupportLauncher {
    fun launch(fragment: Fragment) = SupportActivity.startWithMessage(fragment.requireContext(), null)
}

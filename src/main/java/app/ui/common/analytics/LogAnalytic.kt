/*
 * Writes one Timber info line that names the fragment's class as the screen seen.
 */
package app.ui.common.analytics

import androidx.fragment.app.Fragment
import timber.log.Timber

object LogAnalytic {

    /** Reports a screen view of [fragment]'s screen. */
    fun register(fragment: Fragment) {
        Timber.i("Screen view %s", fragment.javaClass.simpleName)
    }
}

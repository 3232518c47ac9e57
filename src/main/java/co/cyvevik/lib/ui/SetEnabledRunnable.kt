/*
 * Applies a stored enabled flag to a view when run, as an animation end action.
 */
package co.cyvevik.lib.ui

import android.view.View

class SetEnabledRunnable(
    val view: View,
    val enabled: Boolean
) : Runnable {

    override fun run() {
        view.isEnabled = enabled
    }
}

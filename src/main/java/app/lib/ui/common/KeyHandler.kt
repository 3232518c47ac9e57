/*
 * Dispatches a key's release to the number entry widget by a numeric action code; any code other
 * than 0 or 1 does nothing.
 */
package app.lib.ui.common

import android.view.View
import co.cyvevik.lib.ui.NumberEntryView

/**
 * Handles the release of a key of [entry]: [action] 0 deletes one entry, 1 animates the release.
 */
class KeyHandler(private val action: Int, private val entry: NumberEntryView) {
    fun onRelease(view: View) {
        when (action) {
            0 -> NumberEntryView.backspace(entry)
            1 -> entry.animateRelease(view)
        }
    }
}

/*
 * Touch listener that ties a keypad key's press and release animations to deleting an entry, built
 * from three handlers whose call order it fixes.
 */
package app.lib.ui.common.touch

import android.view.MotionEvent
import android.view.View
import app.lib.ui.common.PressHandler
import app.lib.ui.common.KeyHandler

/**
 * Touch listener of a key: [press] on DOWN; [backspace] then [release] on UP, only [release] on a
 * CANCEL, since a cancelled touch commits nothing. Consumes every
 * event so the key keeps receiving the UP or CANCEL after its DOWN.
 */
class TouchHandler(
    private val press: PressHandler,
    private val backspace: KeyHandler,
    private val release: KeyHandler
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> press.onPress(view)
            MotionEvent.ACTION_UP -> {
                // On UP the backspace handler runs before the release handler, so the entry is
                // removed before the key animates back.
                backspace.onRelease(view)
                release.onRelease(view)
            }
            MotionEvent.ACTION_CANCEL -> release.onRelease(view)
        }
        // True is returned even for actions such as MOVE, so this view claims the whole gesture.
        return true
    }
}

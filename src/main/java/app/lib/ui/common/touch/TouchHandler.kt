package app.lib.ui.common.touch

import android.view.MotionEvent
import android.view.View
import app.lib.ui.common.PressHandler
import unnamed.KeyHandler

/**
 * Touch listener of a key: [press] on DOWN; [first] then [second] on UP, only [second] on a
 * CANCEL, since a cancelled touch commits nothing. Consumes every
 * event so the key keeps receiving the UP or CANCEL after its DOWN.
 */
class TouchHandler(
    private val press: PressHandler,
    private val first: KeyHandler,
    private val second: KeyHandler
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> press.onPress(view)
            MotionEvent.ACTION_UP -> {
                first.onRelease(view)
                second.onRelease(view)
            }
            MotionEvent.ACTION_CANCEL -> second.onRelease(view)
        }
        return true
    }
}

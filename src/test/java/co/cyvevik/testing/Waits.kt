/*
 * Test helpers that step the main looper by hand: waitUntil polls a condition between runs of the
 * looper. The others wait through it for an activity start, a toolbar icon or an enabled key
 * before acting.
 */
package co.cyvevik.testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.cyvevik.nelo.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs the main looper until [condition] holds, for at most [timeoutMillis]. Calls to the backend
 * answer on a background thread and post back to the main looper, so a test waits for them here.
 */
fun waitUntil(timeoutMillis: Long = 5_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (true) {
        // The looper runs before each check, so replies already posted are seen. The deadline is
        // checked only after the condition, so even a timeout of 0 tries it once.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > deadline) throw AssertionError("Condition not met in $timeoutMillis ms")
        Thread.sleep(10)
    }
}

/** Waits for the app to start an activity (the splash routes after a call) and takes its intent. */
fun awaitStartedActivity(): Intent = shadowOf(RuntimeEnvironment.getApplication()).run {
    // peek leaves the intent queued and nextStartedActivity then takes it, so the next call waits
    // for a new start.
    waitUntil { peekNextStartedActivity() != null }
    nextStartedActivity
}

/**
 * Waits for the back icon of the toolbar on screen (the screens' ui_toolbar), taps it and runs the
 * main looper once more, so the navigation it starts has happened.
 */
fun Activity.tapToolbarBack() {
    val icons = ArrayList<View>()
    fun shownIcon(): View? {
        icons.clear()
        // findViewsWithText matches content descriptions that contain the string, ignoring case,
        // so the list is refilled on each call and only a shown match counts.
        window.decorView.findViewsWithText(icons, getString(R.string.ui_toolbar_navigation), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        return icons.firstOrNull { it.isShown }
    }
    waitUntil { shownIcon() != null }
    shownIcon()!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Touches a key of the number pad (the keys answer touches, not clicks) once it takes them. */
fun View.touchKey() {
    waitUntil { isEnabled }
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
    }
}

/** Touches the digits of [pin] on the number pad of this screen. */
fun Fragment.typePin(pin: String) = pin.forEach {
    // Each character names a key id, so "1234" touches number_entry_1 to number_entry_4 in order,
    // each once it is enabled.
    requireView().findViewById<View>(resources.getIdentifier("number_entry_$it", "id", requireContext().packageName)).touchKey()
}

/** The text of the latest toast, which the screens show in their custom_toast layout. */
fun latestToastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text)?.text?.toString()

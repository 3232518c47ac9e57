package co.cyvevik.testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import co.cyvevik.nelo.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [condition] holds, for at most [timeoutMillis]. Calls to the backend
 * answer on a background thread and post back to the main looper, so a test waits for them here.
 */
fun waitUntil(timeoutMillis: Long = 5_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > deadline) throw AssertionError("Condition not met in $timeoutMillis ms")
        Thread.sleep(10)
    }
}

/** Waits for the app to start an activity (the splash routes after a call) and takes its intent. */
fun awaitStartedActivity(): Intent = shadowOf(RuntimeEnvironment.getApplication()).run {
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
        window.decorView.findViewsWithText(icons, getString(R.string.ui_toolbar_navigation), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        return icons.firstOrNull { it.isShown }
    }
    waitUntil { shownIcon() != null }
    shownIcon()!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

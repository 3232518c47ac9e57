/*
 * Checks that the PIN prompt appears only when the whole app comes back from the background, not
 * when individual activities stop while another stays started. The process lifecycle provider is
 * created first so that the observer receives process-level start and stop events. The user then
 * unlocks on the way from the splash to home. Stopping the splash and unlock screens starts
 * nothing, while stopping and restarting home launches ForegroundPinUnlockActivity.
 */
package co.cyvevik.nelo.lifecycle

import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import co.cyvevik.lib.ui.NumberEntryView
import co.cyvevik.nelo.R
import co.cyvevik.nelo.loggedin.LoggedInMainActivity
import co.cyvevik.nelo.pin.foreground.ForegroundPinUnlockActivity
import co.cyvevik.nelo.pin.loggedin.LoggedInPinUnlockActivity
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.stub.StubUser
import co.cyvevik.testing.StubServerRule
import co.cyvevik.testing.awaitStartedActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Robolectric.buildContentProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A device creates the manifest's providers and Robolectric does not, so the test creates the process lifecycle's. */
@RunWith(RobolectricTestRunner::class)
class AppLifecycleObserverTest {

    @get:Rule
    val stub = StubServerRule()

    private val app = shadowOf(RuntimeEnvironment.getApplication())

    @Test
    fun asksForThePinWhenAnUnlockedSessionComesBackToTheForeground() {
        // Must run before any activity starts, so that the process lifecycle counts their starts
        // and stops.
        buildContentProvider(ProcessLifecycleOwnerInitializer::class.java).create()
        stub.signIn(StubUser(pin = "2580"))
        val splash = buildActivity(MainSplashActivity::class.java).setup()
        val unlock = buildActivity(LoggedInPinUnlockActivity::class.java, awaitStartedActivity()).setup()
        unlock.get().findViewById<NumberEntryView>(R.id.pin_unlock_number_entry).setText("2580")
        val home = buildActivity(LoggedInMainActivity::class.java, awaitStartedActivity()).setup()
        listOf(splash, unlock).forEach { it.pause().stop() }
        // ProcessLifecycleOwner waits briefly before reporting a stop, so a second of idle time
        // covers that delay. Home is still started, so no prompt is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(app.nextStartedActivity)

        home.pause().stop()
        // Home was the last started activity, so after this delay the process is reported as
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        home.start().resume()
        // Coming back after that report launches the foreground unlock.
        assertEquals(ForegroundPinUnlockActivity::class.java.name, app.nextStartedActivity.component?.className)
    }
}

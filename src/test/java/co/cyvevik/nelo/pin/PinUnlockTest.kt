/*
 * Enters PINs on the two unlock screens and checks how each handles a wrong PIN and a right one.
 * One screen is where the splash routes a stored session; the other is the prompt shown over the
 * app. Both screens use the same number pad and error views, so one pair of helpers serves both.
 * The correct PIN comes either from the signed-in stub user or from a hash written straight into
 * local state.
 */
package co.cyvevik.nelo.pin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.lib.ui.NumberEntryView
import co.cyvevik.nelo.NeloApplication
import co.cyvevik.nelo.R
import co.cyvevik.nelo.loggedin.LoggedInMainActivity
import co.cyvevik.nelo.pin.foreground.ForegroundPinUnlockActivity
import co.cyvevik.nelo.pin.loggedin.LoggedInPinUnlockActivity
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.stub.StubUser
import co.cyvevik.stub.hashPin
import co.cyvevik.testing.StubServerRule
import co.cyvevik.testing.awaitStartedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Unlocking a stored session with the PIN, at a cold start and over the app. */
@RunWith(RobolectricTestRunner::class)
class PinUnlockTest {

    @get:Rule
    val stub = StubServerRule()

    private val app = RuntimeEnvironment.getApplication() as NeloApplication

    /** Types [pin] on the screen's number pad. */
    private fun Activity.enter(pin: String) = findViewById<NumberEntryView>(R.id.pin_unlock_number_entry).setText(pin)

    /** Whether the screen says the PIN was wrong, its entry emptied for another try. */
    private fun Activity.showsWrongPin() = findViewById<View>(R.id.pin_unlock_error).visibility == View.VISIBLE &&
        findViewById<EditText>(R.id.pin_loading_view_entry).text.isEmpty()

    @Test
    fun aStoredSessionReachesTheLoggedInMainWithTheRightPinOnly() {
        stub.signIn(StubUser(pin = "2580"))
        Robolectric.buildActivity(MainSplashActivity::class.java).setup()
        val route = awaitStartedActivity()
        val unlock = Robolectric.buildActivity(LoggedInPinUnlockActivity::class.java, route).setup().get()

        unlock.enter("1111")
        assertTrue(unlock.showsWrongPin())
        // A wrong PIN starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)

        unlock.enter("2580")
        val main = shadowOf(app).nextStartedActivity
        assertEquals(LoggedInMainActivity::class.java.name, main.component?.className)
        // The main opens in a fresh task that clears the unlock screen, so back cannot return to
        // it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, main.flags)
        // The right PIN also marks the session as active.
        assertEquals(true, app.dataStream.isActiveSession.value)
    }

    @Test
    fun theForegroundPromptClosesOnTheRightPinAndIsNotDueAgain() {
        // No user is signed in here; the prompt checks the entry against this stored hash.
        NeloLocalState(app).pinHash = hashPin("1357")
        val prompt = Robolectric.buildActivity(ForegroundPinUnlockActivity::class.java).setup().get()

        prompt.enter("7531")
        assertTrue(prompt.showsWrongPin())
        // A wrong PIN keeps the prompt open for another try.
        assertFalse(prompt.isFinishing)

        prompt.enter("1357")
        assertTrue(prompt.isFinishing)
        // Closing on the right PIN also clears the observer's pending prompt.
        assertFalse(app.appLifecycleObserver.pinEntryPromptStream.shouldPrompt())
        assertEquals(true, app.dataStream.isActiveSession.value)
    }
}

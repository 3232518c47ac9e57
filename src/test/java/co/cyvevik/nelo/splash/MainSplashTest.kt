/*
 * Starts the splash under different stored states and checks where it routes. The targets are the
 * logged-out start, the PIN unlock, the logged-in main and the refusal screens; a down server
 * shows an error sheet instead. Each test arranges the stub server and local storage first,
 * because the splash reads both when it starts. awaitStartedActivity then returns the routing
 * intent.
 */
package co.cyvevik.nelo.splash

import android.content.Intent
import android.widget.Button
import androidx.fragment.app.DialogFragment
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.onboarding.LoggedOutMainActivity
import co.cyvevik.feature.support.SupportActivity
import co.cyvevik.feature.upgrade.UpgradeActivity
import co.cyvevik.nelo.NeloApplication
import co.cyvevik.nelo.R
import co.cyvevik.nelo.loggedin.LoggedInMainActivity
import co.cyvevik.nelo.offboarding.OffboardingActivity
import co.cyvevik.nelo.pin.loggedin.LoggedInPinUnlockActivity
import co.cyvevik.stub.StubServer
import co.cyvevik.stub.StubUser
import co.cyvevik.stub.hashPin
import co.cyvevik.testing.StubServerRule
import co.cyvevik.testing.awaitStartedActivity
import co.cyvevik.testing.waitUntil
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts at the splash, which routes it. */
@RunWith(RobolectricTestRunner::class)
class MainSplashTest {

    @get:Rule
    val stub = StubServerRule()

    private val app = RuntimeEnvironment.getApplication() as NeloApplication
    /**
     * A getter, so each read builds a fresh NeloLocalState and sees what the app has stored since.
     */
    private val localState get() = NeloLocalState(app)

    /**
     * setup runs create, start and resume, so the splash begins routing right away.
     */
    private fun start(): MainSplashActivity = Robolectric.buildActivity(MainSplashActivity::class.java).setup().get()

    @Test
    fun aNewInstallGoesToTheLoggedOutStart() {
        start()
        val route = awaitStartedActivity()
        assertEquals(LoggedOutMainActivity::class.java.name, route.component?.className)
        // The task is cleared, so back cannot return to the splash.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, route.flags)
    }

    @Test
    fun aStoredSessionAsksForThePinUnlessItWasJustEntered() {
        stub.signIn(StubUser(pin = "2468"))
        start()
        assertEquals(LoggedInPinUnlockActivity::class.java.name, awaitStartedActivity().component?.className)
        // After routing, local state holds the hash of the user's PIN.
        assertEquals(hashPin("2468"), localState.pinHash)

        // A second start in the same test, now with the PIN marked entered, goes past the unlock
        // screen to the main and activates the session.
        app.appLifecycleObserver.pinEntryPromptStream.onPinEntered()
        start()
        assertEquals(LoggedInMainActivity::class.java.name, awaitStartedActivity().component?.className)
        assertEquals(true, app.appLifecycleObserver.dataStream.isActiveSession.value)
    }

    @Test
    fun aRefusedBootstrapSendsTheUserToUpgradeOffboardingOrSupport() {
        // Each signIn replaces the signed-in user, so one test starts the splash three times with
        // a different refusal each time.
        stub.signIn(StubUser(forceUpgrade = true))
        start()
        val upgrade = awaitStartedActivity()
        assertEquals(UpgradeActivity::class.java.name, upgrade.component?.className)

        stub.signIn(StubUser(offboard = true))
        start()
        assertEquals(OffboardingActivity::class.java.name, awaitStartedActivity().component?.className)

        stub.signIn(StubUser(fraud = true))
        start()
        val support = awaitStartedActivity()
        assertEquals(SupportActivity::class.java.name, support.component?.className)
        // The support screen receives its message as an intent extra.
        assertEquals("Your account is on hold. Contact support.", support.getStringExtra("support_message_extra"))
    }

    @Test
    fun anExpiredSessionLogsOut() {
        // A token the server rejects sends the app to the logged-out start and removes the stored
        // token.
        localState.token = "expired"
        start()
        assertEquals(LoggedOutMainActivity::class.java.name, awaitStartedActivity().component?.className)
        assertNull(localState.token)
    }

    @Test
    fun aFailedStartShowsTheErrorSheetWhoseButtonTriesAgain() {
        stub.signIn()
        // The port is saved so a new server can come back at the address the app already uses.
        val port = URI(stub.server.url).port
        stub.server.stop()
        // The splash activity holds exactly one fragment; single() fails otherwise.
        val fragment = start().supportFragmentManager.fragments.single() as MainSplashFragment
        var sheet: DialogFragment? = null
        // The sheet is a child fragment under this tag; also stores it while waitUntil polls.
        waitUntil { (fragment.childFragmentManager.findFragmentByTag("ModalBottomSheet") as DialogFragment?)?.also { sheet = it } != null }
        // With the server down, the splash starts no activity.
        assertNull(shadowOf(app).nextStartedActivity)

        // The new server reuses the rule's store, so the signed-in user still exists.
        stub.server = StubServer(port, stub.store).start()
        // The sheet's positive button retries, and the splash now reaches the unlock screen.
        sheet!!.dialog!!.findViewById<Button>(R.id.modal_bottom_sheet_positive).performClick()
        assertEquals(LoggedInPinUnlockActivity::class.java.name, awaitStartedActivity().component?.className)
    }
}

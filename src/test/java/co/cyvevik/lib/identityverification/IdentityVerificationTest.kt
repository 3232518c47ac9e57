/*
 * Walks a signed-in user whose application awaits identity verification from the home's banner,
 * through an entry step and three camera steps, back to the home in review. It then checks the
 * identity record the stub server received. Navigation is read from the logged-in main's
 * NavHostFragment: destination is the current destination's id, and screen is the primary
 * navigation fragment whose view the helpers search. startLoggedIn must run before any of these
 * getters, because they all go through the lateinit activity.
 */
package co.cyvevik.lib.identityverification

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import co.cyvevik.nelo.NeloApplication
import co.cyvevik.nelo.R
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.stub.ApplicationStatus
import co.cyvevik.stub.StubUser
import co.cyvevik.testing.StubServerRule
import co.cyvevik.testing.awaitStartedActivity
import co.cyvevik.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A signed-up user verifies the identity from the home's banner; the stand-in holds the uploads. */
@RunWith(RobolectricTestRunner::class)
class IdentityVerificationTest {

    @get:Rule
    val stub = StubServerRule()

    /**
     * Set by startLoggedIn; any getter below that runs earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: FragmentActivity

    @Test
    fun bannerLeadsThroughSelfieAndBothSidesOfTheIdBackToTheHomeInReview() {
        // signIn returns the server's user, whose identities are inspected once the flow ends.
        val user = stub.signIn(StubUser(application = ApplicationStatus.IDENTITY_PENDING))
        startLoggedIn()
        waitUntil { findText("Verify") != null }
        findText("Verify")!!.performClick()
        waitUntil { destination == R.id.entryStepFragment }
        // The entry step is checked before continuing: it must show its description and keep the
        // skip button gone.
        assertEquals(activity.getString(R.string.identity_verification_entry_description), text(R.id.entry_step_text))
        assertEquals(View.GONE, view(R.id.entry_step_skip).visibility)
        view(R.id.entry_step_continue).performClick()
        // Each pair holds a destination and the title its step must show, in the order the flow
        // visits them.
        for ((step, title) in listOf(
            R.id.selfieStepFragment to R.string.identity_verification_selfie_title,
            R.id.frontOfIdStepFragment to R.string.identity_verification_front_title,
            R.id.backOfIdStepFragment to R.string.identity_verification_back_title
        )) {
            // Waits for the view too, since the current destination can change before the new
            // fragment has created its view.
            waitUntil { destination == step && screen.view != null }
            assertEquals(activity.getString(title), text(R.id.id_verification_step_title))
            // The camera is bound once its provider answers; the stand-in's picture is a blank image.
            waitUntil { view(R.id.id_verification_step_capture).performClick() && !view(R.id.id_verification_step_capture).isEnabled }
        }
        // The flow ends on the payment home, whose banner now reports the review.
        waitUntil { destination == R.id.paymentHomeFragment && findText("We are reviewing your application") != null }

        // single() also asserts that exactly one identity was created.
        val identity = user.identities.single()
        assertTrue(identity.submitted)
        assertEquals(setOf("selfie.jpg", "front.jpg", "back.jpg"), identity.files.keys)
        // Each upload is a JPEG (it starts with the SOI marker FF D8).
        assertTrue(identity.files.values.all { it.size > 2 && it[0] == 0xFF.toByte() && it[1] == 0xD8.toByte() })
        // Inputs are recorded in capture order: the selfie, then two document photos that differ
        // only by page.
        assertEquals(listOf("selfie-photo", "document-photo", "document-photo"), identity.inputs.map { it.inputType })
        assertEquals(listOf(null, "front", "back"), identity.inputs.map { it.data.page })
    }

    /** The app's start with a session whose PIN was just entered: the splash opens the logged-in main. */
    private fun startLoggedIn() {
        val app = RuntimeEnvironment.getApplication() as NeloApplication
        // Marking the PIN as just entered makes the splash skip the unlock screen.
        app.appLifecycleObserver.pinEntryPromptStream.onPinEntered()
        Robolectric.buildActivity(MainSplashActivity::class.java).setup()
        val route = awaitStartedActivity()
        // The activity class comes from the routing intent's component, so the test runs whatever
        // the splash picked; asSubclass throws if that class is not a FragmentActivity.
        activity = Robolectric.buildActivity(Class.forName(route.component!!.className).asSubclass(FragmentActivity::class.java), route).setup().get()
    }

    /**
     * Each getter looks everything up again, so checks inside waitUntil see the fragment that is
     * current after each navigation.
     */
    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.logged_in_main_nav_host) as NavHostFragment
    private val destination get() = navHost.navController.currentDestination?.id
    /**
     * The !! throws until the nav host has a primary navigation fragment.
     */
    private val screen get() = navHost.childFragmentManager.primaryNavigationFragment!!

    private fun view(id: Int): View = screen.requireView().findViewById(id)

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Depth-first search returning the first shown TextView whose whole text equals [text]. A
     * hidden view yields null, so its branch is not searched.
     */
    private fun findText(text: String, view: View = activity.window.decorView): TextView? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(text, view.getChildAt(it)) }
        else -> null
    }
}

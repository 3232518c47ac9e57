/*
 * Walks the logged-out screens from the splash with no stored session, against StubServerRule:
 * phone entry, SMS code, sign-up start, PIN log-in, and PIN recovery by e-mail or through support.
 * The helpers read the current nav destination and the newest fragment in LoggedOutMainActivity's
 * nav host. waitUntil polls for results that depend on the stub's answers. The stub's store
 * supplies the codes it sent and tells which user or step a token belongs to.
 */
package co.cyvevik.feature.onboarding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.support.SupportActivity
import co.cyvevik.lib.networkingmodels.AuthAction
import co.cyvevik.lib.ui.PinLoadingView
import co.cyvevik.nelo.R
import co.cyvevik.nelo.loggedin.LoggedInMainActivity
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.stub.StubUser
import co.cyvevik.testing.StubServerRule
import co.cyvevik.testing.awaitStartedActivity
import co.cyvevik.testing.latestToastText
import co.cyvevik.testing.touchKey
import co.cyvevik.testing.typePin
import co.cyvevik.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** From the app's start (no session), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoggedOutTest {

    @get:Rule
    val stub = StubServerRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by start(); every view helper goes through it.
     */
    private lateinit var activity: LoggedOutMainActivity

    @Test
    fun newNumberReachesTheFirstSignupStep() {
        start()
        // Spaces in the number are accepted, since the stub records the SMS under the digits-only
        // number with its +52 prefix.
        enterPhone("52", "55 1234 5678")
        val code = stub.store.lastSmsCode("+525512345678")!!
        // The help sheet resends the same code and opens a fresh code screen.
        click(R.id.otp_verification_support)
        waitUntil { destination == R.id.otpSupportBottomSheetFragment }
        click(R.id.otp_support_bottom_sheet_send_via_sms)
        // The fresh code screen replaces the old one. Waiting for isResumed ensures screen is the
        // new fragment before the code is typed.
        waitUntil { destination == R.id.otpVerificationFragment && screen.isResumed }
        // The code typed is the one read before the resend, which shows the resend kept the same
        // code.
        enterCode(code)
        waitUntil { destination == R.id.documentEntryFragment }
        // The token of a new number is at the sign-up step.
        assertEquals(AuthAction.SIGNUP, stub.store.stepForToken(NeloLocalState(app).token)?.action)
    }

    @Test
    fun knownNumberLogsInWithTheRightPinOnly() {
        val user = stub.store.add(StubUser(phoneNumber = "+525512345678", pin = "1234"))
        logIn(user)
        screen.typePin("9999")
        waitUntil { latestToastText() == "Incorrect PIN. Try again." }
        // A wrong PIN clears the entry, so the next typePin starts from empty.
        assertEquals("", view<PinLoadingView>(R.id.login_pin_view).entryView.text.toString())
        screen.typePin("1234")
        reachesTheLoggedInRouteAs(user)
    }

    @Test
    fun forgottenPinIsResetWithTheEmailedCodeAndThenLogsIn() {
        val user = stub.store.add(StubUser(phoneNumber = "+525512345678", email = "ana@example.com", pin = "1234"))
        logIn(user)
        // When an e-mail is on file, this action leads to e-mail recovery.
        view<View>(R.id.number_entry_action_container).touchKey()
        waitUntil { destination == R.id.accountRecoveryEmailFragment }
        // Only the first character before the @ stays visible; the rest of that part is masked.
        assertEquals("a***@example.com", view<TextView>(R.id.account_recovery_email_description).text.toString())
        // Next stays disabled until a code is typed.
        assertFalse(view<View>(R.id.account_recovery_email_next).isEnabled)
        view<EditText>(R.id.account_recovery_email_edit_text).setText(stub.store.lastEmailCode("ana@example.com"))
        click(R.id.account_recovery_email_next)
        waitUntil { destination == R.id.accountRecoveryPinFragment }
        // A confirmation that differs starts over.
        screen.typePin("4321")
        screen.typePin("1111")
        // The mismatch message comes from a string resource, so the test reads it through
        // getString.
        waitUntil { latestToastText() == app.getString(R.string.account_recovery_pin_mismatch) }
        // Both entries again, this time matching.
        screen.typePin("4321")
        screen.typePin("4321")
        reachesTheLoggedInRouteAs(user)
        // The stub's record now holds the new PIN.
        assertEquals("4321", user.pin)

        // Clearing local state drops the session, so the next logIn starts from the splash with
        // nothing stored, and the new PIN must be accepted.
        NeloLocalState(app).clear()
        logIn(user)
        screen.typePin("4321")
        reachesTheLoggedInRouteAs(user)
    }

    @Test
    fun forgottenPinWithoutAnEmailPointsToSupport() {
        logIn(stub.store.add(StubUser(phoneNumber = "+525512345678")))
        view<View>(R.id.number_entry_action_container).touchKey()
        waitUntil { destination == R.id.accountRecoverySupportFragment }
        // Without an e-mail, the support screen explains why recovery by e-mail is not offered.
        assertTrue(view<TextView>(R.id.account_recovery_support_description).text.startsWith("Your account has no e-mail"))
        click(R.id.account_recovery_support_button)
        // The support button opens SupportActivity.
        assertEquals(SupportActivity::class.java.name, awaitStartedActivity().component?.className)
    }

    @Test
    fun codeMustBeCompleteAndRight() {
        start()
        enterPhone("52", "5512345678")
        // Next is disabled while the code field is empty.
        assertFalse(view<View>(R.id.otp_verification_next).isEnabled)
        val code = stub.store.lastSmsCode("+525512345678")!!
        // Changes only the last digit to (digit + 1) mod 10, so 7 becomes 8 and 9 becomes 0. The
        // code keeps its full length and is certain to be wrong.
        enterCode(code.dropLast(1) + (code.last() - '0' + 1) % 10)
        waitUntil { latestToastText() == "The code is not correct." }
        // After the refusal, Next is enabled again and the destination stays the same.
        assertTrue(view<View>(R.id.otp_verification_next).isEnabled)
        assertEquals(R.id.otpVerificationFragment, destination)
    }

    @Test
    fun invalidPhoneNumbersAreRefused() {
        start()
        click(R.id.onboarding_overview_next)
        waitUntil { destination == R.id.phoneEntryFragment }
        // An unknown calling code has no country: refused before any call.
        view<EditText>(R.id.phone_number_country_calling_code_edit_text).setText("999")
        view<EditText>(R.id.phone_number_number_edit_text).setText("5512345678")
        click(R.id.phone_entry_next)
        // No waitUntil here: the local refusal shows its toast as soon as Next is clicked.
        assertEquals(app.getString(R.string.phone_entry_invalid_number), latestToastText())
        // The backend refuses a number that is too short; the entry comes back.
        view<EditText>(R.id.phone_number_country_calling_code_edit_text).setText("52")
        view<EditText>(R.id.phone_number_number_edit_text).setText("551234567")
        click(R.id.phone_entry_next)
        waitUntil { latestToastText() == "Enter a valid 10-digit phone number." }
        assertTrue(view<View>(R.id.phone_entry_next).isEnabled)
        assertEquals(R.id.phoneEntryFragment, destination)
    }

    /** The app's start: with no session the splash routes to the logged-out screens. */
    private fun start() {
        // With no session, the splash starts LoggedOutMainActivity, and that intent is replayed to
        // build the activity.
        Robolectric.buildActivity(MainSplashActivity::class.java).setup()
        val route = awaitStartedActivity()
        assertEquals(LoggedOutMainActivity::class.java.name, route.component?.className)
        activity = Robolectric.buildActivity(LoggedOutMainActivity::class.java, route).setup().get()
        waitUntil { destination == R.id.onboardingOverviewFragment }
    }

    private fun enterPhone(callingCode: String, number: String) {
        click(R.id.onboarding_overview_next)
        waitUntil { destination == R.id.phoneEntryFragment }
        view<EditText>(R.id.phone_number_country_calling_code_edit_text).setText(callingCode)
        view<EditText>(R.id.phone_number_number_edit_text).setText(number)
        click(R.id.phone_entry_next)
        // Waits until the code has been sent and its screen is shown, so lastSmsCode is set for
        // callers.
        waitUntil { destination == R.id.otpVerificationFragment }
    }

    private fun enterCode(code: String) {
        view<EditText>(R.id.otp_verification_edit_text).setText(code)
        // No idle here; callers wait for the outcome with waitUntil.
        click(R.id.otp_verification_next)
    }

    private fun logIn(user: StubUser) {
        start()
        // Splits the stored number after the '+': two characters of calling code, then the rest as
        // the number. For example, +52 followed by ten digits gives "52" and the ten digits, so
        // the user's calling code must be two digits long.
        enterPhone(user.phoneNumber.substring(1, 3), user.phoneNumber.substring(3))
        // Types back the code the stub sent for this number, which takes a known user to the PIN
        // log-in.
        enterCode(stub.store.lastSmsCode(user.phoneNumber)!!)
        waitUntil { destination == R.id.loginFragment }
    }

    /** Signed in as [user], the logged-out screens close for the splash, which routes to the logged-in side. */
    private fun reachesTheLoggedInRouteAs(user: StubUser) {
        // Logging in finishes the logged-out activity and starts the splash.
        val splash = awaitStartedActivity()
        assertEquals(MainSplashActivity::class.java.name, splash.component?.className)
        assertTrue(activity.isFinishing)
        // The stored token must belong to this user.
        assertEquals(user, stub.store.userForToken(NeloLocalState(app).token))
        Robolectric.buildActivity(MainSplashActivity::class.java, splash).setup()
        assertEquals(LoggedInMainActivity::class.java.name, awaitStartedActivity().component?.className)
    }

    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.logged_out_main_nav_host) as NavHostFragment
    private val destination get() = navHost.navController.currentDestination?.id
    /**
     * The newest fragment in the nav host; while a bottom sheet destination is showing, that is
     * the sheet.
     */
    private val screen get() = navHost.childFragmentManager.fragments.last()

    /**
     * requireView throws if the current screen has no view yet.
     */
    private fun <T : View> view(id: Int): T = screen.requireView().findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
    }
}

/*
 * Moves an existing account onto a new phone number and then logs in with that number, starting
 * from the splash. The StubServerRule store holds the user, the e-mail and SMS codes it issued,
 * and the session token. A single test walks the path: old number's code screen, support sheet,
 * e-mail code, new number and its SMS code, then PIN. It then clears the session and logs in
 * afresh. verifyPhone sets activity, which navHost, destination, screen and view all read, so it
 * must run first and again after the session is cleared.
 */
package co.cyvevik.feature.onboarding.otprecovery

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.onboarding.LoggedOutMainActivity
import co.cyvevik.lib.ui.PinLoadingView
import co.cyvevik.nelo.R
import co.cyvevik.nelo.loggedin.LoggedInMainActivity
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.stub.StubUser
import co.cyvevik.testing.StubServerRule
import co.cyvevik.testing.awaitStartedActivity
import co.cyvevik.testing.latestToastText
import co.cyvevik.testing.typePin
import co.cyvevik.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** From the app's start: the account moves onto a new number, which then logs in. */
@RunWith(RobolectricTestRunner::class)
class OtpRecoveryTest {

    @get:Rule
    val stub = StubServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: LoggedOutMainActivity

    @Test
    fun changedNumberTakesTheAccountRefusingAWrongEmailCodeAndPin() {
        // The returned StubUser is the object the recovery changes, so its phoneNumber shows
        // whether the move has happened yet.
        val user = stub.store.add(StubUser(phoneNumber = "+525512345678", email = "ana@example.com", pin = "1234"))
        verifyPhone("5512345678")
        click(R.id.otp_verification_support)
        waitUntil { destination == R.id.otpSupportBottomSheetFragment }
        click(R.id.otp_support_bottom_sheet_recover_account)
        waitUntil { destination == R.id.otpRecoveryEmailFragment }

        // The store keeps the code sent to the account's e-mail; !! fails the test if none was
        // sent.
        val code = stub.store.lastEmailCode("ana@example.com")!!
        val email = view<EditText>(R.id.otp_recovery_email_edit_text)
        // Three characters keep Next disabled, so only a full-length code can be sent.
        email.setText(code.take(3))
        assertFalse(view<View>(R.id.otp_recovery_email_next).isEnabled)
        // Changing only the first character keeps the length but makes the code wrong: a code
        // starting with A becomes B plus the rest, and any other code becomes A plus the rest.
        email.setText((if (code[0] == 'A') "B" else "A") + code.drop(1))
        click(R.id.otp_recovery_email_next)
        // Waiting for Next to be enabled again as well means the rejected request has finished
        // before the right code is typed.
        waitUntil { latestToastText() == "The code is not correct." && view<View>(R.id.otp_recovery_email_next).isEnabled }
        email.setText(code)
        click(R.id.otp_recovery_email_next)

        waitUntil { destination == R.id.otpRecoveryPhoneFragment }
        enterPhone("5587654321", R.id.otp_recovery_phone_next)
        waitUntil { destination == R.id.otpRecoveryConfirmFragment }
        // The expected text is built from the same string resource with the national number, not a
        // fixed sentence.
        assertEquals(app.getString(R.string.onboarding_confirm_code_description, "5587654321"),
            view<TextView>(R.id.otp_recovery_confirm_description).text.toString())
        view<EditText>(R.id.otp_recovery_confirm_edit_text).setText(stub.store.lastSmsCode("+525587654321"))
        click(R.id.otp_recovery_confirm_next)

        waitUntil { destination == R.id.otpRecoveryPinFragment }
        screen.typePin("9999")
        waitUntil { latestToastText() == "Incorrect PIN. Try again." }
        // A wrong PIN clears the entry and leaves the account on the old number.
        assertEquals("", view<PinLoadingView>(R.id.otp_recovery_pin_pin_view).entryView.text.toString())
        assertEquals("+525512345678", user.phoneNumber)
        screen.typePin("1234")
        reachesTheLoggedInRouteAs(user)
        // Only the correct PIN moves the account onto the new number.
        assertEquals("+525587654321", user.phoneNumber)

        // The new number logs in.
        NeloLocalState(app).clear()
        // With local state cleared there is no session, so the splash sends the app to the
        // logged-out side again and activity is replaced.
        verifyPhone("5587654321")
        view<EditText>(R.id.otp_verification_edit_text).setText(stub.store.lastSmsCode("+525587654321"))
        click(R.id.otp_verification_next)
        // The new number now belongs to an existing account, so it leads to the PIN login rather
        // than sign-up, and the same PIN works.
        waitUntil { destination == R.id.loginFragment }
        screen.typePin("1234")
        reachesTheLoggedInRouteAs(user)
    }

    /** From the app's start (no session) to the code screen of a Mexican [number]. */
    private fun verifyPhone(number: String) {
        Robolectric.buildActivity(MainSplashActivity::class.java).setup()
        activity = Robolectric.buildActivity(LoggedOutMainActivity::class.java, awaitStartedActivity()).setup().get()
        waitUntil { destination == R.id.onboardingOverviewFragment }
        click(R.id.onboarding_overview_next)
        waitUntil { destination == R.id.phoneEntryFragment }
        enterPhone(number, R.id.phone_entry_next)
        waitUntil { destination == R.id.otpVerificationFragment }
    }

    /**
     * Both the first phone screen and the recovery's new-number screen use the same two
     * phone_number fields; next is the button of whichever screen is showing.
     */
    private fun enterPhone(number: String, next: Int) {
        view<EditText>(R.id.phone_number_country_calling_code_edit_text).setText("52")
        view<EditText>(R.id.phone_number_number_edit_text).setText(number)
        click(next)
    }

    /** Signed in as [user], the logged-out screens give way to the splash, which opens the logged-in side. */
    private fun reachesTheLoggedInRouteAs(user: StubUser) {
        // The splash starting marks the end of login; only then is the saved token checked against
        // the user.
        val splash = awaitStartedActivity()
        assertEquals(user, stub.store.userForToken(NeloLocalState(app).token))
        Robolectric.buildActivity(MainSplashActivity::class.java, splash).setup()
        // Run with that intent, the splash must start the logged-in activity.
        assertEquals(LoggedInMainActivity::class.java.name, awaitStartedActivity().component?.className)
    }

    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.logged_out_main_nav_host) as NavHostFragment
    private val destination get() = navHost.navController.currentDestination?.id

    /**
     * The fragment added last to the nav host's manager, so when the support bottom sheet is open
     * its dialog fragment is returned rather than the screen beneath it.
     */
    private val screen get() = navHost.childFragmentManager.fragments.last()

    private fun <T : View> view(id: Int): T = screen.requireView().findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
    }
}

/*
 * Drives the Account tab end to end under Robolectric against StubServerRule. openAccount signs a
 * user in, marks the PIN as entered, lets the splash route to LoggedInMainActivity and selects the
 * tab. The helpers act on main's views and idle the main looper after each tap; waitUntil covers
 * results that depend on network calls. Each test then checks the screen, the stored local state
 * and the stub's record of the user.
 */
package co.cyvevik.feature.account

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.core.feature.pinentry.biometric.BIOMETRIC_UNLOCK
import co.cyvevik.core.network.NetworkModule
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.email.EmailEditFragment
import co.cyvevik.feature.legal.LegalFragment
import co.cyvevik.feature.onboarding.LoggedOutMainActivity
import co.cyvevik.feature.personal_info.PersonalInfoFragment
import co.cyvevik.feature.pin_entry.biometric.SetBiometricUnlockActivity
import co.cyvevik.feature.security.SecurityFragment
import co.cyvevik.lib.networkingmodels.ConfirmVerificationCodeRequest
import co.cyvevik.lib.networkingmodels.CreateVerificationCodeRequest
import co.cyvevik.lib.networkingmodels.LoginRequest
import co.cyvevik.lib.networkingmodels.PhoneNumber
import co.cyvevik.nelo.NeloApplication
import co.cyvevik.nelo.R
import co.cyvevik.nelo.loggedin.LoggedInMainActivity
import co.cyvevik.nelo.pin.foreground.ForegroundPinUnlockActivity
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.stub.StubUser
import co.cyvevik.stub.hashPin
import co.cyvevik.testing.StubServerRule
import co.cyvevik.testing.awaitStartedActivity
import co.cyvevik.testing.latestToastText
import co.cyvevik.testing.tapToolbarBack
import co.cyvevik.testing.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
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

/** The Account tab's screens, from the app's start with a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @get:Rule
    val stub = StubServerRule()

    private val app = RuntimeEnvironment.getApplication() as NeloApplication
    /**
     * A getter, so each read builds a fresh NeloLocalState and sees whatever the app stored last.
     */
    private val localState get() = NeloLocalState(app)
    /**
     * Set by openAccount; every view helper depends on it, so openAccount must run first.
     */
    private lateinit var main: LoggedInMainActivity

    /** Starts the app signed in as [user] (the PIN just entered) and opens the Account tab. */
    private fun openAccount(user: StubUser): StubUser {
        stub.signIn(user)
        app.appLifecycleObserver.pinEntryPromptStream.onPinEntered()
        // The splash only starts the next activity. awaitStartedActivity captures that intent, so
        // LoggedInMainActivity is built the way the app would start it.
        Robolectric.buildActivity(MainSplashActivity::class.java).setup()
        main = Robolectric.buildActivity(LoggedInMainActivity::class.java, awaitStartedActivity()).setup().get()
        main.findViewById<BottomNavigationView>(R.id.logged_in_main_view_bottom_navigation).selectedItemId = R.id.accountFragment
        idle()
        // The display name shows that this user's bootstrap has loaded before any test step runs.
        assertEquals(user.displayName, text(R.id.account_display_name))
        return user
    }

    /**
     * The nav host's primary navigation fragment is the destination on screen; the !! operators
     * fail at once if none is shown.
     */
    private fun screen(): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.logged_in_main_nav_host)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Runs every task queued on the main looper, so clicks and posted UI updates finish before the
     * next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(id: Int) {
        main.findViewById<View>(id).performClick()
        idle()
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    private fun type(id: Int, text: String) = main.findViewById<EditText>(id).setText(text)

    /**
     * Null whenever the current screen shows no sheet tagged ModalBottomSheet. Tests use it both
     * to wait for the sheet and to assert that it never appeared.
     */
    private fun sheetButton(): Button? = (screen().childFragmentManager.findFragmentByTag("ModalBottomSheet") as DialogFragment?)
        ?.dialog?.findViewById(R.id.modal_bottom_sheet_positive)

    /** Security, then PIN change: types [old] and [new] and asks for the change. */
    private fun changePin(old: String, new: String) {
        tap(R.id.account_menu_security)
        tap(R.id.security_menu_update_pin)
        type(R.id.pin_entry_update_old_pin_edit_text, old)
        type(R.id.pin_entry_update_new_pin_edit_text, new)
        // The change request goes to the stub, so callers wait with waitUntil rather than relying
        // on idle alone.
        tap(R.id.pin_entry_update_next_button)
    }

    @Test
    fun aChangedEmailShowsInPersonalInfo() {
        val user = openAccount(StubUser(email = "ana@correo.mx", emailVerified = true))
        tap(R.id.account_menu_personal_information)
        assertEquals("ana@correo.mx", text(R.id.personal_info_email))
        // The chip is hidden while the address is verified.
        assertEquals(View.GONE, main.findViewById<View>(R.id.personal_info_email_chip).visibility)

        tap(R.id.personal_info_email)
        assertEquals("ana@correo.mx", text(R.id.email_edit_edit_text))
        type(R.id.email_edit_edit_text, "ana.torres@correo.mx")
        tap(R.id.email_edit_done)
        waitUntil { screen() is PersonalInfoFragment && text(R.id.personal_info_email) == "ana.torres@correo.mx" }
        // After the change, the chip is shown.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.personal_info_email_chip).visibility)
        // The stub updates the StubUser passed to signIn in place, so its email reflects the
        // server-side change.
        assertEquals("ana.torres@correo.mx", user.email)
    }

    @Test
    fun anEmptyEmailIsRefusedAndKept() {
        val user = openAccount(StubUser(email = "ana@correo.mx"))
        tap(R.id.account_menu_personal_information)
        tap(R.id.personal_info_email)
        type(R.id.email_edit_edit_text, "")
        tap(R.id.email_edit_done)
        // Waits for the toast, because the refusal can arrive after a looper pass.
        waitUntil { latestToastText() == "Enter a valid e-mail address." }
        assertTrue(screen() is EmailEditFragment)
        // Done is enabled again, so the user can retry.
        assertTrue(main.findViewById<View>(R.id.email_edit_done).isEnabled)
        assertEquals("ana@correo.mx", user.email)
    }

    @Test
    fun aChangedPinIsTheOneThatLogsInNext() {
        val user = openAccount(StubUser(pin = "1234"))
        changePin("1234", "5678")
        // The sheet appears only after a successful change, and by then the new PIN's hash is
        // stored locally.
        waitUntil { sheetButton() != null }
        assertEquals(hashPin("5678"), localState.pinHash)
        sheetButton()!!.performClick()
        waitUntil { screen() is SecurityFragment }

        // The next log-in, as the logged-out screens make it: an SMS code, then the PIN.
        val api = NetworkModule.provideNeloApi(NetworkModule.provideRetrofit(app, NetworkModule.provideOkHttpClient(localState), NetworkModule.provideMoshi()))
        // Keeps the national part of the number: for a +52 number with ten digits after the code,
        // the last 10 characters are those digits, with MX as the country.
        val phone = PhoneNumber(user.phoneNumber.takeLast(10), "MX")
        api.createVerificationCode(CreateVerificationCodeRequest(phone)).blockingAwait()
        // The SMS code comes from the stub's record. Storing the returned token in localState
        // makes the login calls below run under this new session.
        localState.token = api.confirmVerificationCode(ConfirmVerificationCodeRequest(phone, stub.store.lastSmsCode()!!)).blockingGet().token
        // The old PIN must fail and the new one succeed, which shows the server applied the
        // change, not only local state.
        assertTrue(runCatching { api.login(LoginRequest("1234")).blockingGet() }.isFailure)
        assertTrue(runCatching { api.login(LoginRequest("5678")).blockingGet() }.isSuccess)
    }

    @Test
    fun aWrongCurrentPinShowsItsErrorAndKeepsThePin() {
        openAccount(StubUser(pin = "1234"))
        changePin("4321", "5678")
        // A server refusal shows as a toast, no success sheet appears, and the stored hash still
        // matches the old PIN.
        waitUntil { latestToastText() == "Your current PIN is not right." }
        assertNull(sheetButton())
        assertEquals(hashPin("1234"), localState.pinHash)
    }

    @Test
    fun biometricUnlockTurnsOnBehindThePinAndOffAtOnce() {
        // Reports fingerprint hardware to the app before it starts.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        openAccount(StubUser())
        tap(R.id.account_menu_security)
        tap(R.id.security_menu_biometric_unlock)
        val setter = awaitStartedActivity()
        assertEquals(SetBiometricUnlockActivity::class.java.name, setter.component?.className)
        // Building the setter from its intent runs its start, which opens
        // ForegroundPinUnlockActivity.
        Robolectric.buildActivity(SetBiometricUnlockActivity::class.java, setter).setup()
        assertEquals(ForegroundPinUnlockActivity::class.java.name, awaitStartedActivity().component?.className)
        // The flag is already on as soon as the PIN screen has been started.
        assertTrue(localState.isOn(BIOMETRIC_UNLOCK))

        tap(R.id.security_menu_biometric_unlock)
        // Turning it off opens no other activity: one tap clears the flag at once.
        assertFalse(localState.isOn(BIOMETRIC_UNLOCK))
    }

    @Test
    fun legalShowsTheVersion_andLegalAndSecurityGoBackByTheirToolbars() {
        openAccount(StubUser())
        tap(R.id.account_menu_legal)
        assertTrue(screen() is LegalFragment)
        assertTrue(text(R.id.legal_version).startsWith("Version "))
        // Toolbar back on both Legal and Security returns to AccountFragment.
        main.tapToolbarBack()
        assertTrue(screen() is AccountFragment)
        tap(R.id.account_menu_security)
        main.tapToolbarBack()
        assertTrue(screen() is AccountFragment)
    }

    @Test
    fun logOutForgetsTheSessionAndReturnsToTheLoggedOutStart() {
        openAccount(StubUser())
        tap(R.id.account_menu_logout)
        // Confirming the sheet logs out, and idle lets the clearing finish.
        sheetButton()!!.performClick()
        idle()
        // Both the stored token and the in-memory session flag must be cleared.
        assertNull(localState.token)
        assertEquals(false, app.appLifecycleObserver.dataStream.isActiveSession.value)

        val restart = awaitStartedActivity()
        assertEquals(MainSplashActivity::class.java.name, restart.component?.className)
        // Exactly these flags: the splash starts a new task and clears the logged-in one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        Robolectric.buildActivity(MainSplashActivity::class.java, restart).setup()
        // With no token, the new splash routes to the logged-out screens.
        assertEquals(LoggedOutMainActivity::class.java.name, awaitStartedActivity().component?.className)
    }
}

package co.cyvevik.feature.onboarding

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.lib.networkingmodels.Occupation
import co.cyvevik.nelo.R
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.stub.StubCurpPerson
import co.cyvevik.stub.curpCheckDigit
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
import org.robolectric.Shadows.shadowOf

/** From the app's start: a new number gives its details and creates the account. */
@RunWith(RobolectricTestRunner::class)
class SignupTest {

    /**
     * As a JUnit rule it gives each test its own stub, so the users, waitlist entries and codes
     * the assertions read come only from that test.
     */
    @get:Rule
    val stub = StubServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: LoggedOutMainActivity

    @Test
    fun newNumberGivesEveryDetailAndCreatesTheAccount() {
        toDocumentEntry()
        // The stub knows this CURP and returns the details asserted below; the flow moves on only
        // once they come back.
        enterCurp("TORA900315MDFRZN03")
        waitUntil { destination == R.id.confirmCurpDetailsFragment }
        // The six detail views' texts are joined with spaces, so one assertion checks every field
        // and their order.
        assertEquals("Ana Torres Ruiz 1990-03-15 Mujer Ciudad de México", listOf(
            R.id.confirm_curp_details_first_name, R.id.confirm_curp_details_paternal_last_name, R.id.confirm_curp_details_maternal_last_name,
            R.id.confirm_curp_details_birth_date, R.id.confirm_curp_details_gender, R.id.confirm_curp_details_birth_state
        ).joinToString(" ") { view<TextView>(it).text })
        click(R.id.confirm_curp_details_next)
        // The latitude of this fix is what later shows up in the account's device state.
        detailsToPin(fix(19.4270, -99.1677), "reforma 222")
        // The PIN is typed twice, once to set it and once to confirm it.
        screen.typePin("2580")
        screen.typePin("2580")
        // The new account goes on to verify its identity.
        waitUntil { destination == R.id.entryStepFragment }
        // The session token the app saved locally must map to the account the stub created; !!
        // fails the test if no account matches.
        val user = stub.store.userForToken(NeloLocalState(app).token)!!
        assertEquals(listOf("+525512345678", "TORA900315MDFRZN03", "ana@example.mx", "2580", Occupation.PRIVATE_EMPLOYEE, "Ciudad de México", 19.4270),
            listOf(user.phoneNumber, user.curp, user.email, user.pin, user.occupation, user.address?.addressMX?.state, user.deviceState?.location?.latitude))
    }

    @Test
    fun signupOutsideTheServedStatesJoinsTheWaitlist() {
        // Born abroad: the country of birth comes between the CURP's details and the e-mail.
        toDocumentEntry()
        enterCurp("PEGL010709HNERMSA6")
        waitUntil { destination == R.id.confirmCurpDetailsFragment }
        click(R.id.confirm_curp_details_next)
        // The country step appears only in this CURP's flow; choosing a country leads on to the
        // e-mail step, where detailsToPin starts.
        waitUntil { destination == R.id.birthCountryEntryFragment }
        pick(R.id.birth_country_entry_countries) { it == "Guatemala" }
        // A fix in a state outside the served area is what sends the finished PIN to the waitlist
        // instead of creating an account.
        detailsToPin(fix(20.9850, -89.6180), "montejo")
        screen.typePin("1357")
        screen.typePin("1357")
        waitUntil { destination == R.id.waitlistFragment }
        // Reaching the waitlist screen creates no user, and the waitlist stays empty until Join is
        // clicked.
        assertEquals(0, stub.store.users.size)
        click(R.id.waitlist_join)
        // Waitlist requests are keyed by the full phone number, so this waits for the request the
        // Join click sent.
        waitUntil { stub.store.waitlist["+525512345678"] != null }
        val request = stub.store.waitlist["+525512345678"]!!
        assertEquals(listOf("Luis", "Pérez", "Gómez", "Yucatán", 20.985), listOf(request.firstName, request.paternalLastName,
            request.maternalLastName, request.address?.addressMX?.state, request.deviceLocation?.latitude))
        // The confirmation is a DialogFragment tagged ModalSheet in the screen's child fragment
        // manager; the lambda looks it up again on every call because it may not be added yet.
        val sheet = { screen.childFragmentManager.findFragmentByTag("ModalSheet") as androidx.fragment.app.DialogFragment? }
        waitUntil { sheet()?.dialog?.isShowing == true }
        // Dismissing the sheet takes the flow back to phone entry.
        sheet()!!.dismiss()
        waitUntil { destination == R.id.phoneEntryFragment }
    }

    @Test
    fun stepsKeepWhatTheyCannotTake() {
        toDocumentEntry()
        // A CURP whose check digit does not add up: the backend's reason, same step.
        enterCurp("TORA900315MDFRZN04")
        // Only the message appears; the destination is checked afterwards to show that a rejected
        // CURP keeps the document step.
        waitUntil { latestToastText() == "This CURP is not valid. Check it and try again." }
        assertEquals(R.id.documentEntryFragment, destination)
        enterCurp("TORA900315MDFRZN03")
        waitUntil { destination == R.id.confirmCurpDetailsFragment }
        click(R.id.confirm_curp_details_next)
        waitUntil { destination == R.id.emailEntryFragment }
        // No e-mail, or a malformed one: Next stays off and does nothing.
        for (email in listOf("", "ana@")) {
            view<EditText>(R.id.email_entry_email_edit_text).setText(email)
            assertFalse(view<View>(R.id.email_entry_next).isEnabled)
            click(R.id.email_entry_next)
            assertEquals(R.id.emailEntryFragment, destination)
        }
        view<EditText>(R.id.email_entry_email_edit_text).setText("ana@example.mx")
        click(R.id.email_entry_next)
        waitUntil { destination == R.id.occupationEntryFragment }
        // The occupation screen counts as the fourth of six numbered steps.
        assertEquals("Step 4 of 6", view<TextView>(R.id.occupation_entry_step).text.toString())
        pick(R.id.occupation_entry_occupations_dropdown) { it == "Private employee" }
        waitUntil { destination == R.id.locationEntryFragment }
        // A mock location is refused on its own screen, which leads back.
        share(fix(19.4270, -99.1677).apply { isMock = true })
        waitUntil { destination == R.id.locationMockedErrorFragment }
        click(R.id.location_mocked_error_button)
        waitUntil { destination == R.id.locationEntryFragment }
    }

    @Test
    fun blockedPersonEndsOnTheErrorScreen() {
        // curpCheckDigit appends the check digit for this seventeen-character base, so the CURP
        // itself is accepted and only the blocked flag stops the signup.
        val curp = "GOMC850101HDFRRR0".let { it + curpCheckDigit(it) }
        // The person is registered before the flow starts, so the CURP lookup finds them.
        stub.store.addCurpPerson(StubCurpPerson(curp, "Carlos", "Gómez", blocked = true))
        toDocumentEntry()
        enterCurp(curp)
        waitUntil { destination == R.id.confirmCurpDetailsFragment }
        click(R.id.confirm_curp_details_next)
        detailsToPin(fix(19.4270, -99.1677), "reforma 222")
        screen.typePin("2580")
        screen.typePin("2580")
        waitUntil { destination == R.id.signupErrorFragment }
        assertEquals("We can't open an account for you.", view<TextView>(R.id.signup_error_text).text.toString())
        // The blocked path ends on the error screen and creates no account.
        assertEquals(0, stub.store.users.size)
    }

    /** From the launcher to the first sign-up step, with a new number's SMS code. */
    private fun toDocumentEntry() {
        // Runs the splash with no session; the intent it started then builds
        // LoggedOutMainActivity, so the activity gets whatever extras the splash set.
        Robolectric.buildActivity(MainSplashActivity::class.java).setup()
        val next = awaitStartedActivity()
        activity = Robolectric.buildActivity(LoggedOutMainActivity::class.java, next).setup().get()
        waitUntil { destination == R.id.onboardingOverviewFragment }
        click(R.id.onboarding_overview_next)
        waitUntil { destination == R.id.phoneEntryFragment }
        view<EditText>(R.id.phone_number_country_calling_code_edit_text).setText("52")
        view<EditText>(R.id.phone_number_number_edit_text).setText("5512345678")
        click(R.id.phone_entry_next)
        waitUntil { destination == R.id.otpVerificationFragment }
        // The stub records the SMS code sent to the full number, and the test types it in
        // directly.
        view<EditText>(R.id.otp_verification_edit_text).setText(stub.store.lastSmsCode("+525512345678"))
        click(R.id.otp_verification_next)
        waitUntil { destination == R.id.documentEntryFragment }
    }

    /**
     * Sets the CURP and clicks without waiting; callers wait for what they expect, a new
     * destination or a toast.
     */
    private fun enterCurp(curp: String) {
        view<EditText>(R.id.document_entry_edit_text).setText(curp)
        click(R.id.document_entry_next)
    }

    /** From the e-mail step to the PIN: e-mail, occupation, location [location], the first address found for [query]. */
    private fun detailsToPin(location: Location, query: String) {
        waitUntil { destination == R.id.emailEntryFragment }
        view<EditText>(R.id.email_entry_email_edit_text).setText("ana@example.mx")
        click(R.id.email_entry_next)
        waitUntil { destination == R.id.occupationEntryFragment }
        pick(R.id.occupation_entry_occupations_dropdown) { it == "Private employee" }
        waitUntil { destination == R.id.locationEntryFragment }
        share(location)
        waitUntil { destination == R.id.homeAddressSearchFragment }
        view<EditText>(R.id.home_address_search_edit_text).setText(query)
        val results = view<RecyclerView>(R.id.home_address_search_recycler_view)
        // The suggestions, then the manual entry.
        waitUntil { results.adapter!!.itemCount == 2 }
        // Robolectric gives the RecyclerView no size, so it is measured and laid out by hand;
        // without this, getChildAt(0) has no row to click.
        results.measure(0, 0)
        results.layout(0, 0, 1000, 1000)
        results.getChildAt(0).performClick()
        waitUntil { destination == R.id.homeAddressFragment }
        click(R.id.home_address_next)
        // The test also waits for the PIN fragment's view, because typePin works on the screen's
        // views.
        waitUntil { destination == R.id.setPinFragment && screen.view != null }
    }

    /**
     * A GPS-provider location with only latitude and longitude set; callers add isMock where they
     * need it.
     */
    private fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).also {
        it.latitude = latitude
        it.longitude = longitude
    }

    /** Shares the location; the device's next fix is [location]. */
    private fun share(location: Location) {
        // The permission is granted before the click, so sharing goes straight to the location
        // request with no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        click(R.id.location_entry_share)
        // The fix is simulated after the click, so it arrives after the screen has asked for a
        // location.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
    }

    /** Opens the dropdown and taps the first item that [matches]. */
    private fun pick(id: Int, matches: (String) -> Boolean) {
        val dropdown = view<AutoCompleteTextView>(id)
        dropdown.showDropDown()
        // first throws NoSuchElementException if no item matches, which fails the test at this
        // picker.
        val position = (0 until dropdown.adapter.count).first { matches(dropdown.adapter.getItem(it).toString()) }
        // The listener is called directly because the popup's list is outside the screen's view
        // tree; a new ListView is passed as the parent and the row view is null.
        dropdown.onItemClickListener.onItemClick(ListView(activity), null, position, position.toLong())
    }

    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.logged_out_main_nav_host) as NavHostFragment
    /**
     * Null until the controller has a current destination, so waitUntil comparisons just keep
     * polling.
     */
    private val destination get() = navHost.navController.currentDestination?.id
    /**
     * The fragment the NavController currently shows; !! fails if no primary fragment is set yet.
     */
    private val screen get() = navHost.childFragmentManager.primaryNavigationFragment!!

    private fun <T : View> view(id: Int): T = screen.requireView().findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
    }
}

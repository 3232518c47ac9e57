/*
 * Checks the logged-in payment home against data placed on the stub's users: limits, suggested
 * billers, inbox notifications, biller search and the direct-loan check. Each test signs a
 * StubUser into StubServerRule and edits its lists if needed. It then calls startLoggedIn, which
 * runs the splash and builds LoggedInMainActivity from the intent the splash started. Views are
 * found by their visible text with findText, which walks the window's decor view; navigation is
 * read from the nav host's current destination and back stack arguments. Popup menus live in a
 * window of their own, so popupMenuClick searches every root view for a ListView.
 */
package co.cyvevik.feature.payment

import android.app.Activity
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import co.cyvevik.feature.payment.viewmodel.BillProductViewModel
import co.cyvevik.lib.networkingmodels.Action
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.networkingmodels.InboxNotification
import co.cyvevik.nelo.NeloApplication
import co.cyvevik.nelo.R
import co.cyvevik.nelo.loggedin.LoggedInMainActivity
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.stub.BillCatalogue
import co.cyvevik.stub.StubUser
import co.cyvevik.stub.formatMoney
import co.cyvevik.testing.StubServerRule
import co.cyvevik.testing.awaitStartedActivity
import co.cyvevik.testing.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The payment home, the inbox, the biller search and the credit limits,
 * each from the app's start (the splash) with a signed-in user of the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentHomeTest {

    @get:Rule
    val stub = StubServerRule()

    @Test
    fun homeShowsTheUsersLimitsAndSuggestedBillers_andRemovingOneRemovesIt() {
        // Only creditUsed is set, so the available amount asserted below is the StubUser's default
        // limit less 100,000.
        val user = stub.signIn(StubUser(creditUsed = 100_000, email = "ana@example.mx"))
        // Suggested billers are stored on the user as product uuids; the home shows each one by
        // its name.
        user.suggestedBillers += listOf(BillCatalogue.POWER.product.uuid, BillCatalogue.CABLE.product.uuid)
        val home = startLoggedIn()
        waitUntil { home.findText("Luz del Valle") != null }
        // Checked without waiting, after the first biller has appeared; !! fails the test if the
        // text is missing.
        home.findText(formatMoney(400_000))!!
        home.findText("Cable Plus")!!
        // The account tab wants the unchecked e-mail.
        val tabs = home.findViewById<BottomNavigationView>(R.id.logged_in_main_view_bottom_navigation)
        waitUntil { tabs.getBadge(R.id.accountFragment)?.isVisible == true }
        // The repayment tab's badge must exist and be hidden: comparing with false fails both when
        // it is visible and when there is no badge at all.
        assertEquals(false, tabs.getBadge(R.id.repaymentFragment)?.isVisible)

        // The long press goes to the card, not the text, to open the card's popup menu.
        home.findText("Luz del Valle")!!.parentCard().performLongClick()
        popupMenuClick("Remove")
        waitUntil { home.findText("Luz del Valle") == null }
        // Removal reaches the user's stored list, leaving only the cable product.
        assertEquals(listOf(BillCatalogue.CABLE.product.uuid), user.suggestedBillers)

        home.findText("Cable Plus")!!.parentCard().performClick()
        waitUntil { home.destination() == R.id.billPayDetailsFragment }
        // The chosen product reaches the details screen as a parcelable BillProductViewModel
        // argument named viewModel.
        assertEquals(BillCatalogue.CABLE.product.uuid, home.billPayArgument().productUuid)
    }

    @Test
    fun aServiceOpensItsCategorysBillers_andTheMenuAllCategories() {
        stub.signIn()
        val home = startLoggedIn()
        waitUntil { home.findText("Electricity") != null }
        home.findText("Electricity")!!.parentCard().performClick()
        waitUntil { home.destination() == R.id.billPayProductsFragment && home.findText("Luz del Valle") != null }

        // Going back from the biller list returns to the home, where the all-services card is
        // looked for.
        home.onBackPressedDispatcher.onBackPressed()
        waitUntil { home.findText("All services") != null }
        home.findText("All services")!!.parentCard().performClick()
        waitUntil { home.destination() == R.id.billPayCategoriesFragment }
    }

    @Test
    fun inboxListsTheUsersNotifications_orSaysThereAreNone() {
        val user = stub.signIn()
        // An OPEN_URL action, whose label becomes a tappable text in the inbox.
        user.notifications += InboxNotification(
            "n1", "Your card is on its way", "It arrives in 5 days.", Action(ActionType.OPEN_URL, "Track it", "https://example.mx/track")
        )
        val home = startLoggedIn()
        waitUntil { home.findViewById<View>(R.id.payment_home_inbox_badge).isShown }
        home.findViewById<View>(R.id.payment_home_inbox).performClick()
        waitUntil { home.findText("Your card is on its way") != null }
        home.findText("Track it")!!.performClick()
        // The activity the tap started is read from Robolectric's record of started intents, with
        // the action's URL in an extra.
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("https://example.mx/track", page.getStringExtra("web_view_url_extra"))

        // The list is cleared before going back, so both the home badge and the reopened inbox see
        // no notifications.
        user.notifications.clear()
        home.onBackPressedDispatcher.onBackPressed()
        waitUntil { home.findViewById<View>(R.id.payment_home_inbox) != null }
        assertEquals(false, home.findViewById<View>(R.id.payment_home_inbox_badge).isShown)
        home.findViewById<View>(R.id.payment_home_inbox).performClick()
        waitUntil { home.findText("You have no messages") != null }
    }

    @Test
    fun limitsScreenShowsTheBalance() {
        // Available credit is limit minus used: 500,000 − 125,000 = 375,000. That amount is shown
        // on the home and clicked to open the limits.
        stub.signIn(StubUser(creditLimit = 500_000, creditUsed = 125_000, directLoanLimit = 200_000))
        val home = startLoggedIn()
        waitUntil { home.findText(formatMoney(375_000)) != null }
        home.findText(formatMoney(375_000))!!.performClick()
        waitUntil { home.destination() == R.id.limitsOverviewFragment && home.findText(formatMoney(500_000)) != null }
        home.findText(formatMoney(125_000))!!
        home.findText(formatMoney(200_000))!!
    }

    @Test
    fun searchListsTheBillersNamedByPartOfTheQuery() {
        stub.signIn()
        val home = startLoggedIn()
        waitUntil { home.findText("Electricity") != null }
        home.findViewById<View>(R.id.payment_home_search_container).performClick()
        // The main looper runs for a second so the search screen is open before the query is
        // typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Padded with spaces and in lower case, the query must still match both water billers and
        // leave out the power biller.
        home.findViewById<EditText>(R.id.payment_search_edit_text).setText("  agua ")
        waitUntil { home.findText("Agua Metropolitana") != null && home.findText("Agua del Bajío") != null }
        assertNull(home.findText("Luz del Valle"))

        (home.findText("Agua Metropolitana")!!.parent as View).performClick()
        // The click above goes to the row, the text's parent, which opens that biller's payment
        // details.
        waitUntil { home.destination() == R.id.billPayDetailsFragment }
        assertEquals(BillCatalogue.CITY_WATER.product.uuid, home.billPayArgument().productUuid)
    }

    @Test
    fun directLoanWithNoCreditLeftShowsWhy() {
        // A limit equal to the amount used leaves zero credit for a loan.
        stub.signIn(StubUser(creditLimit = 500_000, creditUsed = 500_000))
        val home = startLoggedIn()
        waitUntil { home.findViewById<View>(R.id.limits_direct_loan) != null }
        home.findViewById<View>(R.id.limits_direct_loan).performClick()
        // Idle instead of waitUntil: nothing navigates, so the toast is there once the main looper
        // has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.paymentHomeFragment, home.destination())
        // The toast has a custom view whose R.id.text holds the message.
        assertEquals("You have no credit left for a loan.", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text).text)
    }

    /** Starts the app at its splash with a session whose PIN was just entered: it opens the logged-in main. */
    private fun startLoggedIn(): FragmentActivity {
        val app = RuntimeEnvironment.getApplication() as NeloApplication
        // The PIN is marked as entered before the splash runs, so the splash routes straight to
        // LoggedInMainActivity, as asserted below.
        app.appLifecycleObserver.pinEntryPromptStream.onPinEntered()
        Robolectric.buildActivity(MainSplashActivity::class.java).setup()
        val route = awaitStartedActivity()
        assertEquals(LoggedInMainActivity::class.java.name, route.component?.className)
        return Robolectric.buildActivity(LoggedInMainActivity::class.java, route).setup().get()
    }

    private fun FragmentActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.logged_in_main_nav_host) as NavHostFragment).navController.currentDestination?.id

    /**
     * The !! calls fail the test if the current entry has no arguments or no viewModel parcelable.
     */
    private fun FragmentActivity.billPayArgument(): BillProductViewModel =
        (supportFragmentManager.findFragmentById(R.id.logged_in_main_nav_host) as NavHostFragment).navController
            .currentBackStackEntry!!.arguments!!.getParcelable("viewModel")!!

    /** Picks [title] in the popup menu on screen. */
    private fun popupMenuClick(title: String) {
        // Every root view known to the window manager, including popup windows that sit outside
        // the activity's decor view.
        val windows = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }
        val list = windows.firstNotNullOf { it.findList() }
        // The adapter's items are MenuItems; first throws if no title matches.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
        list.performItemClick(null, position, position.toLong())
    }

    /**
     * Climbs the parents until it reaches the view with the card id, which is where the click and
     * long-click listeners are.
     */
    private fun View.parentCard(): View = if (id == R.id.payment_item_card) this else (parent as View).parentCard()

    /**
     * Depth-first search that returns the first ListView in the tree, or null.
     */
    private fun View.findList(): ListView? = when (this) {
        is ListView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findList() }
        else -> null
    }

    private fun Activity.findText(text: String): TextView? = window.decorView.findText(text)

    /**
     * A hidden view and its subtree are skipped, so text on a screen left in the back stack is not
     * found; the first match in depth-first order wins.
     */
    private fun View.findText(text: String): TextView? = when {
        !isShown -> null
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }
}

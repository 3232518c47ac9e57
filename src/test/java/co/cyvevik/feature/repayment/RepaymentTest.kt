/*
 * Drives the repayment tab end to end through real activities under Robolectric, against a
 * rule-managed stub server that holds the signed-in user's loans and payments. openRepayment
 * follows the splash's route into the logged-in main and selects the repayment tab. From then on
 * the tests read the screen only through its shown texts, waiting for them with waitFor and
 * tapping them with click. Each test builds its user and loans before openRepayment, because
 * signIn runs before the splash starts and the screens load that data from the server.
 */
package co.cyvevik.feature.repayment

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.cyvevik.nelo.NeloApplication
import co.cyvevik.nelo.R
import co.cyvevik.nelo.loggedin.LoggedInMainActivity
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.stub.StubLoan
import co.cyvevik.stub.StubUser
import co.cyvevik.stub.addPayment
import co.cyvevik.stub.formatDate
import co.cyvevik.stub.formatMoney
import co.cyvevik.testing.StubServerRule
import co.cyvevik.testing.awaitStartedActivity
import co.cyvevik.testing.tapToolbarBack
import co.cyvevik.testing.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The repayment tab, a payment's and a loan's details, and how to pay by SPEI. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // every row of the overview on screen
class RepaymentTest {

    /**
     * The annotation targets the getter because JUnit finds rules only on public fields or
     * methods, and a Kotlin property's backing field is private.
     */
    @get:Rule
    val stub = StubServerRule()

    /**
     * Robolectric's application is cast to NeloApplication to reach its lifecycle observer's PIN
     * prompt stream.
     */
    private val app = RuntimeEnvironment.getApplication() as NeloApplication

    /** From the app's start, signed in with the PIN just entered, to the repayment tab. */
    private fun openRepayment(user: StubUser): Activity {
        stub.signIn(user)
        // Marking the PIN as just entered makes the splash route straight to the logged-in main
        // rather than to the PIN unlock screen, as MainSplashTest also checks.
        app.appLifecycleObserver.pinEntryPromptStream.onPinEntered()
        Robolectric.buildActivity(MainSplashActivity::class.java).setup()
        val next = awaitStartedActivity()
        // The logged-in main is built from the splash's routing intent, so it receives the same
        // extras the app would give it.
        val main = Robolectric.buildActivity(LoggedInMainActivity::class.java, next).setup().get()
        // Setting the selected item acts like tapping the tab. The activity is returned before the
        // tab has loaded, so callers must wait for its texts.
        main.findViewById<BottomNavigationView>(R.id.logged_in_main_view_bottom_navigation).selectedItemId = R.id.repaymentFragment
        return main
    }

    /**
     * Reads only the activity's own window, starting at its decor view, and lists texts in
     * depth-first tree order.
     */
    private fun Activity.texts(): List<String> = mutableListOf<String>().also { collect(window.decorView, it) }

    private fun collect(view: View, out: MutableList<String>) {
        // A view that is not shown returns before its children are visited, so a hidden container
        // drops its whole subtree.
        if (!view.isShown) return
        if (view is TextView) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /**
     * Passes once every requested text appears at least once, in any order. containsAll ignores
     * counts, so a date shown twice still counts once.
     */
    private fun Activity.waitFor(vararg texts: String) = try {
        waitUntil { texts().containsAll(texts.toList()) }
    } catch (e: AssertionError) {
        // On timeout the error names the missing texts, found by subtracting the shown ones, for
        // example "[Pay] not among [Due date, ...]". The screen is read again for this message, so
        // it may differ slightly from the last poll.
        throw AssertionError("${texts.toList() - texts()} not among ${texts()}")
    }

    /** Clicks the shown text, or the nearest parent that takes clicks. */
    private fun Activity.click(text: String) {
        // Waiting first ensures the search below finds at least one match, so first() does not hit
        // an empty list.
        waitFor(text)
        val matches = mutableListOf<View>()
        fun find(view: View) {
            // Only shown views whose whole text is an exact match count, and the first one in tree
            // order is used.
            if (view is TextView && view.isShown && view.text.toString() == text) matches += view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        find(window.decorView)
        var view: View? = matches.first()
        // Climbs from the matched label to the nearest ancestor with a click listener, such as a
        // row whose text takes no clicks. The loop ends at the root, whose parent is not a View.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        // If no view up the chain takes clicks, view ends as null and the !! throws.
        view!!.performClick()
    }

    @Test
    fun aLoanIsRepaidBySpeiFromItsPaymentAndLoanDetails() {
        // Only the amount is set here; the fee, tax, total, reference and schedule are read back
        // from the loan for the expectations.
        val loan = StubLoan("Luz CFE", amount = 100_000)
        val user = StubUser(displayName = "Ana Torres").apply { loans += loan }
        // The first scheduled instalment supplies the due date and amount that the overview's
        // header and the payment details must show.
        val (due, instalment) = loan.schedule.first()
        val main = openRepayment(user)

        // The overview: the next payment's header and the upcoming row; no past payments yet.
        main.waitFor("Due date", formatDate(due), formatMoney(instalment), "1 loan", "Pay",
            app.getString(R.string.repayment_past_payments_empty))

        // Tapping the loan count opens the payment's details, which list the loans it covers.
        main.click("1 loan")
        main.waitFor(app.getString(R.string.repayment_payment_details_title), formatDate(due), formatMoney(instalment),
            "Loans in this payment", "Luz CFE", "Payment 1 of 2")

        main.click("Payment 1 of 2")
        main.waitFor(app.getString(R.string.repayment_loan_details_title), "Luz CFE", formatMoney(loan.amount),
            formatMoney(loan.fee), formatMoney(loan.tax), formatMoney(loan.total), loan.reference)
        // Tapping the reference copies it; the clipboard's first item must hold exactly that text.
        main.click(loan.reference)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(loan.reference, clipboard.primaryClip!!.getItemAt(0).text)

        // System back leaves the loan details and the toolbar's back leaves the payment details,
        // returning to the overview, where "Pay" opens the transfer screen.
        main.onBackPressed()
        main.tapToolbarBack()
        main.click("Pay")
        main.waitFor(app.getString(R.string.repayment_complete_payment_title), formatMoney(instalment), formatDate(due),
            user.clabe, "STP", "Ana Torres")
        main.click(user.clabe)
        // The shadow's next started intent is a chooser that wraps the share intent under
        // EXTRA_INTENT. The !! fails if the tap started no chooser.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(user.clabe, share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aUserWithoutLoansSeesBothSectionsEmpty() {
        val main = openRepayment(StubUser())
        main.waitFor("Upcoming payments", app.getString(R.string.repayment_upcoming_payments_empty),
            "Past payments", app.getString(R.string.repayment_past_payments_empty))
        // Checked only after the wait above, so the header's absence reflects the loaded screen
        // and not one that is still empty.
        assertEquals(false, "Due date" in main.texts())
    }

    @Test
    fun aPastPaymentOpensItsDetailsAndAnOverdueNoticeOpensTheTransfer() {
        // A loan dated two months back has instalments that are already due, which produces the
        // overdue notice below.
        val loan = StubLoan("Agua", amount = 50_000, date = LocalDate.now().minusMonths(2))
        val user = StubUser().apply { loans += loan }
        // A partial payment of 20_000 made a month ago. If the loan's total were 55_000, the
        // transfer would show 35_000 overdue.
        val payment = user.addPayment(20_000, LocalDate.now().minusMonths(1))!!
        val main = openRepayment(user)

        // Past payments are listed by their tracking key, and tapping a row opens that payment's
        // details.
        main.click("Tracking key ${payment.clave}")
        main.waitFor("Paid on", formatDate(payment.date), "Amount paid", formatMoney(20_000), payment.clave,
            "Loans paid", "Agua")
        main.tapToolbarBack()

        // The overdue instalments make a notice; its repay action opens the transfer for the overdue total.
        val overdue = formatMoney(loan.total - 20_000)
        main.click("Pay now")
        main.waitFor(app.getString(R.string.repayment_complete_payment_title), overdue)
        main.tapToolbarBack()
        // Back from the transfer lands on the overview, where the notice and the past payment are
        // both still listed.
        main.waitFor("Pay now", "Tracking key ${payment.clave}")
    }
}

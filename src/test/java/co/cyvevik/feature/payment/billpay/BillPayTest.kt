/*
 * Runs bill payment and direct loan flows from the splash with a signed-in StubUser, then checks
 * the loans, bills and credit the stub store records. start signs the user in, marks the PIN as
 * entered and sets activity from the intent the splash started; every finder searches that
 * activity's window. All finding goes through await, which runs the main looper for 50 ms on each
 * poll before walking the visible views, so taps and typing act on a screen that has finished
 * appearing. tap climbs from a text to its first clickable ancestor. barcode draws Code 128
 * bitmaps that are fed in through ProcessCameraProvider.supplyFrame.
 */
package co.cyvevik.feature.payment.billpay

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.navigation.fragment.NavHostFragment
import co.cyvevik.lib.ui.CurrencyView
import co.cyvevik.nelo.NeloApplication
import co.cyvevik.nelo.R
import co.cyvevik.nelo.loggedin.LoggedInMainActivity
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.stub.BillCatalogue
import co.cyvevik.stub.StubUser
import co.cyvevik.testing.StubServerRule
import co.cyvevik.testing.awaitStartedActivity
import co.cyvevik.testing.latestToastText
import co.cyvevik.testing.tapToolbarBack
import co.cyvevik.testing.waitUntil
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Paying a bill on credit and taking a direct loan, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class BillPayTest {

    @get:Rule
    val stub = StubServerRule()

    private val app = RuntimeEnvironment.getApplication() as NeloApplication
    private lateinit var activity: LoggedInMainActivity

    @Test
    fun aBillIsPaidOnCreditThroughCategoryServiceReferenceAmountAndOption() {
        val user = start(StubUser())
        tap("All services")
        tap("Electricity")
        tap("Luz del Valle")
        type(R.id.bill_pay_details_account_id_edit_text, "123456781500")
        tap("Next")
        // The amount option labelled with the bill's amount.
        tap("$1,500.00")
        tap("2 payments")
        text("Total to repay")
        tap("Pay")
        text("We paid $1,500.00 to Luz del Valle.")
        assertEquals(1, user.loans.size)
        // Amounts are kept in hundredths: paying $1,500.00 adds 150,000 to creditUsed.
        assertEquals(150_000L, user.creditUsed)
    }

    @Test
    fun aDirectLoanIsSentToAClabe() {
        val user = start(StubUser())
        view(R.id.limits_direct_loan).performClick()
        // Opening the loan, backing out with the toolbar and opening it again checks that back
        // returns to the home and the button still works.
        activity.tapToolbarBack()
        waitUntil { destination() == R.id.paymentHomeFragment }
        view(R.id.limits_direct_loan).performClick()
        tap("$1,000.00")
        tap("1 payment")
        type(R.id.direct_loan_recipient_text_input, user.clabe)
        tap("Next")
        text("STP")
        tap("Get the loan")
        text("Your loan of $1,000.00 is on its way.")
        tap("Done")
        assertEquals(R.id.paymentHomeFragment, destination())
        // A direct loan counts against both the direct-loan limit and the general credit, and
        // $1,000.00 is 100,000 in each.
        assertEquals(100_000L, user.directLoanUsed)
        assertEquals(100_000L, user.creditUsed)
        assertEquals(1, user.loans.size)
    }

    @Test
    fun anEmptyReferenceMakesNoBillAndAnAmountOverTheCreditIsRefused() {
        val user = start(StubUser(creditLimit = 100_000))
        tap("All services")
        tap("TV & internet")
        tap("Cable Plus")
        tap("Next")
        // Next was clicked with the reference empty; settling gives any request time to run before
        // the store is checked for bills.
        settle()
        assertTrue(stub.store.bills.isEmpty())

        val accountId = view(R.id.bill_pay_details_account_id_edit_text) as EditText
        // Masking keeps only the input class: the reference field takes plain text, which the
        // letters in the next reference need.
        assertEquals(InputType.TYPE_CLASS_TEXT, accountId.inputType and InputType.TYPE_MASK_CLASS)
        type(R.id.bill_pay_details_account_id_edit_text, "AB001500")
        tap("Next")
        val amount = view(R.id.bill_pay_details_amount_currency_view) as CurrencyView
        // The amount field is already filled for this reference.
        assertEquals("$1500.00", amount.text.toString())
        amount.setText("1200")
        tap("Next")
        // The limit of 100,000 hundredths appears in the toast as $1,000.00, so 1200 is refused.
        waitUntil { latestToastText()?.contains("over your available credit of $1,000.00") == true }
        assertTrue(user.loans.isEmpty())
        // The refused amount also leaves the first amount option disabled.
        assertTrue(!(view(R.id.bill_pay_details_amount_options) as ViewGroup).getChildAt(0).isEnabled)
    }

    @Test
    fun aScannedBarcodeOfTheBillsLengthFillsTheReference() {
        start(StubUser())
        // The electricity category is opened straight from the home this time.
        tap("Electricity")
        tap("Luz del Valle")
        tap("Scan barcode")
        val barcode = "123456789012345678901234561500"
        // Only the first 12 of the 30 characters, so the scan does not match the bill's reference
        // length.
        val wrongLength = barcode(barcode.take(12))
        // supplyFrame is retried until it returns more than zero; settling afterwards lets the
        // frame be handled.
        waitUntil { ProcessCameraProvider.supplyFrame(wrongLength) > 0 }
        settle()
        assertEquals(R.id.billPayScanFragment, destination())

        val frame = barcode(barcode)
        // The full 30-character barcode fills the reference, and the amount options follow.
        ProcessCameraProvider.supplyFrame(frame)
        tap("$1,500.00")
        // The bill's reference is the whole scanned barcode.
        assertEquals(listOf(barcode), stub.store.bills.values.map { it.accountId })
        assertEquals(BillCatalogue.POWER.product.uuid, stub.store.bills.values.single().biller.product.uuid)
    }

    private fun start(user: StubUser): StubUser {
        stub.signIn(user)
        app.appLifecycleObserver.pinEntryPromptStream.onPinEntered()
        Robolectric.buildActivity(MainSplashActivity::class.java).setup()
        val next = awaitStartedActivity()
        activity = Robolectric.buildActivity(LoggedInMainActivity::class.java, next).setup().get()
        return user
    }

    /** Runs the main thread, its layout passes and delayed posts included, for a moment. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * The main looper is settled inside the predicate, so every poll runs pending work before the
     * tree is searched again.
     */
    private fun <T : View> await(find: (View) -> T?): T {
        var found: T? = null
        waitUntil {
            settle()
            found = find(activity.window.decorView)
            found != null
        }
        return found!!
    }

    private fun View.first(match: (View) -> Boolean): View? {
        // A hidden view and its subtree are skipped; otherwise the match is depth-first, this view
        // before its children.
        if (!isShown) return null
        if (match(this)) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).first(match)?.let { return it }
        return null
    }

    private fun text(text: String) = await { root -> root.first { it is TextView && it.text.toString() == text } }

    private fun view(id: Int): View = await { root -> root.first { it.id == id } }

    /** Clicks the text [text] where it takes clicks: on itself or on the card or row holding it. */
    private fun tap(text: String) {
        var target: View = text(text)
        // Climbs until a view takes clicks, since a label's row or card usually holds the
        // listener.
        while (!target.isClickable) target = target.parent as View
        target.performClick()
    }

    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    /**
     * Here the nav host is found as the primary navigation fragment, not by its id.
     */
    private fun destination() =
        (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController.currentDestination?.id

    private fun barcode(contents: String): Bitmap {
        // Encodes the contents with a 600 by 120 size request; each set module is painted black
        // and every other pixel white.
        val matrix = Code128Writer().encode(contents, BarcodeFormat.CODE_128, 600, 120)
        return Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until width) for (y in 0 until height) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }
}

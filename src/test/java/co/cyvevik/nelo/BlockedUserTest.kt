/*
 * Checks the screens the splash sends a refused user to (upgrade, offboarding and support) and the
 * in-app web screen. startAs signs the user in, lets the splash route and asserts the routed
 * class. It then builds that activity from the routing intent, so the screen gets the same extras.
 * The tests act through each activity's binding and read the results from Robolectric shadows of
 * the application, its package manager and the web view.
 */
package co.cyvevik.nelo

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.ImageButton
import androidx.core.view.children
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.support.SupportActivity
import co.cyvevik.feature.upgrade.UpgradeActivity
import co.cyvevik.lib.web_view.WebViewActivity
import co.cyvevik.nelo.offboarding.OffboardingActivity
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.stub.StubUser
import co.cyvevik.testing.StubServerRule
import co.cyvevik.testing.awaitStartedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The screens the splash sends a refused user to, and the in-app web page. */
@RunWith(RobolectricTestRunner::class)
class BlockedUserTest {

    @get:Rule
    val stub = StubServerRule()

    /**
     * The plain application is enough here: its shadow records started intents, its package
     * manager can be taught resolvers, and NeloLocalState is built from it.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the app with [user]'s session and opens the screen the splash sends it to. */
    private fun <T : Activity> startAs(user: StubUser, screen: Class<T>): T {
        // No PIN is marked as entered, yet every route these tests expect is still taken.
        stub.signIn(user)
        Robolectric.buildActivity(MainSplashActivity::class.java).setup()
        val route = awaitStartedActivity()
        // Fails early with both class names if the splash routed elsewhere.
        assertEquals(screen.name, route.component?.className)
        return Robolectric.buildActivity(screen, route).setup().get()
    }

    @Test
    fun anUpgradeFlaggedUserSeesTheUpdateWhoseButtonOpensTheUpdateLink() {
        val upgrade = startAs(StubUser(forceUpgrade = true), UpgradeActivity::class.java)
        assertEquals("Update the app to keep using your account.", upgrade.binding.upgradeText.text.toString())
        assertEquals("Update", upgrade.binding.upgradeButton.text.toString())

        // No store app here: the button falls back to the store's web page.
        upgrade.binding.upgradeButton.performClick()
        // The fallback is identified by the started intent's data, not by its target activity.
        assertEquals("https://play.google.com/store/apps/details?id=co.cyvevik.nelo", shadowOf(app).nextStartedActivity.dataString)

        // Registering a resolver for the store link makes the store app appear installed, so the
        // second tap opens that link instead of the web page.
        val storeLink = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=co.cyvevik.nelo"))
        shadowOf(app.packageManager).addResolveInfoForIntent(storeLink, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        upgrade.binding.upgradeButton.performClick()
        assertEquals(storeLink.dataString, shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun anOffboardedUserGetsTheMigrationPageWithItsSessionThenTheSplash() {
        val offboarding = startAs(StubUser(offboard = true), OffboardingActivity::class.java)
        // The web view's shadow records the last loaded URL and the extra headers sent with it.
        val page = shadowOf(offboarding.offboardingWebView)
        assertEquals("https://migration.example", page.lastLoadedUrl)
        // The header must carry the token that signIn stored, read back from local state.
        assertEquals("Bearer ${NeloLocalState(app).token}", page.lastAdditionalHttpHeaders["Authorization"])
        assertEquals("android", page.lastAdditionalHttpHeaders["x-device-platform"])

        // The page reports that the user is done.
        val bridge = page.getJavascriptInterface("NeloOffboarding")
        // Calls the page's JavaScript interface by method name through reflection, as the page
        // would; isAccessible allows the call even if the class is not public.
        bridge.javaClass.getMethod("complete").apply { isAccessible = true }.invoke(bridge)
        // Idling the main looper lets any queued work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(MainSplashActivity::class.java.name, splash.component?.className)
        // The two flags put the splash in a fresh task, clearing the offboarding screen behind it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, splash.flags)
    }

    @Test
    fun aFraudFlaggedUserSeesWhyAndCanContactSupport() {
        val support = startAs(StubUser(fraud = true), SupportActivity::class.java)
        assertEquals("Your account is on hold. Contact support.", support.binding.supportText.text.toString())
        support.binding.supportButton.performClick()
        // Only checks that some toast appeared, not its text.
        assertNotNull(ShadowToast.getLatestToast())
    }

    @Test
    fun aWebPageOpensUnderItsTitleAndTheToolbarClosesIt() {
        // The caller is a bare activity that is never set up; the intent that open starts is read
        // from the application's shadow.
        WebViewActivity.open(Robolectric.buildActivity(Activity::class.java).get(), "https://nelo.example/faq", "FAQ")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("FAQ", web.toolbar.title)
        assertEquals("https://nelo.example/faq", shadowOf(web.binding.webViewWebView).lastLoadedUrl)

        // The toolbar's navigation button is its only ImageButton child; single() fails if there
        // are none or several.
        web.toolbar.children.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(web.isFinishing)
    }
}

/*
 * Launches the app under Robolectric and follows each activity it starts: every started intent
 * with a component is built, resumed and made current, and the loop ends after 2 seconds with no
 * new start or 30 seconds in all. The rule's server runs around start(). The printout describes
 * only the last activity, and collectTexts and collectFragments both add its texts to one list.
 */
package co.cyvevik.testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command: starts the backend stand-in, runs the app from its launcher activity,
 * follows the activities it starts until it settles, and prints the screen reached.
 * `mvn -B -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`, with
 * `-Dstart.session=logged-in` for an app holding a session (default: a new install).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @get:Rule
    val stub = StubServerRule()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Only the exact value "logged-in" seeds a session; any other value, such as "guest", is
        // only printed as the label.
        val session = System.getProperty("start.session") ?: "new install"
        if (session == "logged-in") stub.signIn()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, LAUNCHER)

        var current = launch(launch)
        val route = mutableListOf(current.javaClass.simpleName)
        // quietSince resets on each start, so a splash that starts the next screen at 1.5 s keeps
        // the loop going until about 3.5 s.
        val deadline = System.currentTimeMillis() + 30_000
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < 2_000 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Reading nextStartedActivity removes the intent, so each start is handled once.
            val next = shadowOf(app).nextStartedActivity
            if (next == null) {
                Thread.sleep(50)
            } else if (next.component == null) {
                // An intent with no component cannot go through launch(), so it is only noted and
                // does not reset quietSince.
                route += "(outside the app: $next)"
            } else {
                // The previous activity is left without being paused or destroyed; only current is
                // inspected afterwards.
                current = launch(next)
                route += current.javaClass.simpleName
                quietSince = System.currentTimeMillis()
            }
        }

        println("==== App start ($session) against ${stub.server.url}")
        println("Route: ${route.joinToString(" -> ")}")
        println("Activity: ${current.javaClass.name}${if (current.isFinishing) " (finishing)" else " (resumed)"}")
        val texts = mutableListOf<String>()
        collectTexts(current.window.decorView, texts)
        if (current is FragmentActivity) {
            val fragments = mutableListOf<String>()
            collectFragments(current.supportFragmentManager, "", fragments, texts)
            println("Fragments: ${fragments.joinToString(", ").ifEmpty { "none" }}")
        }
        println("Texts: ${texts.joinToString(" | ") { "\"$it\"" }}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()

    private fun collectFragments(manager: FragmentManager, parent: String, out: MutableList<String>, texts: MutableList<String>) {
        for (fragment in manager.fragments.filter { it.isVisible }) {
            val name = parent + fragment.javaClass.simpleName
            out += name
            (fragment as? DialogFragment)?.dialog?.window?.let { collectTexts(it.decorView, texts) }
            collectFragments(fragment.childFragmentManager, "$name > ", out, texts)
        }
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // isShown is false when this view or an ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }

    private companion object {
        const val LAUNCHER = "co.cyvevik.nelo.splash.MainSplashActivity"
    }
}

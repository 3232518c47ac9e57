package app.modules.lib.support

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Opens the support screen in a task of its own, as SupportActivity.startWithMessage(context, null)
 * does; named by class name, as that screen joins the build on its own.
 */
object SupportLauncher {
    fun launch(fragment: Fragment) = fragment.startActivity(
        Intent().setClassName(fragment.requireContext(), "co.cyvevik.feature.support.SupportActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )
}

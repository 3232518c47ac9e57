/*
 * Gives any screen a way back to the app's start without naming the launcher class.
 */
package app.modules.core.launch.flow

import android.content.Context
import android.content.Intent

/**
 * The app's default flow: its launcher activity, which routes the user from the start. Only the
 * component is taken, without the launcher action and category, so the splash does not take the
 * intent for a second launch from the home screen.
 */
object DefaultFlow {
    /**
     * If the package has no launch intent, the component is null and the returned intent names no
     * activity.
     */
    fun intent(context: Context): Intent =
        Intent().setComponent(context.packageManager.getLaunchIntentForPackage(context.packageName)?.component)
}

/*
 * Restarts the app's default flow from an account screen; NEW_TASK with CLEAR_TASK drops the
 * current back stack, so pressing back cannot return to the account screens afterwards.
 */
package app.ui.feature.account

import android.content.Context
import android.content.Intent
import app.modules.core.launch.flow.DefaultFlow
import javax.inject.Inject

/**
 * Leaves the account screens for the app's default flow, in a new task, so it routes the user
 * again from the start (e.g. to the logged-out screens after logging out).
 */
class AccountActivityLauncher @Inject constructor() {
    fun launch(context: Context) {
        context.startActivity(
            DefaultFlow.intent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}

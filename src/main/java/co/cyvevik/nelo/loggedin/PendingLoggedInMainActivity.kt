package co.cyvevik.nelo.loggedin

import android.app.Activity
import android.content.Intent

/** Placeholder until LoggedInMainActivity.kt joins the build (it is on build/excluded.txt); delete then. */
class LoggedInMainActivity : Activity() {
    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, LoggedInMainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

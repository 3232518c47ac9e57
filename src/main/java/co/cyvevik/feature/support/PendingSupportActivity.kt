package co.cyvevik.feature.support

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Placeholder until SupportActivity.kt joins the build (it is on build/excluded.txt); delete then. */
class SupportActivity : Activity() {
    companion object {
        fun startWithMessage(context: Context, message: String?) {
            context.startActivity(Intent(context, SupportActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("support_message_extra", message))
        }
    }
}

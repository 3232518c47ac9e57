package co.cyvevik.feature.upgrade

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Placeholder until UpgradeActivity.kt joins the build (it is on build/excluded.txt); delete then. */
class UpgradeActivity : Activity() {
    companion object {
        fun startWithData(context: Context, title: String?, message: String?, buttonText: String?) {
            context.startActivity(Intent(context, UpgradeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("title", title).putExtra("message", message).putExtra("buttonText", buttonText))
        }
    }
}

/*
 * Wraps the platform dialog builder so a screen can show a formatted one-line message whose only
 * button, OK, just dismisses it.
 */
package app.lib.ui.alert

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

object Alerts {
    /**
     * Shows the string [resId] formatted with [text] in a dialog with an OK button.
     */
    fun showAlertDialog(activity: Activity, @StringRes resId: Int, text: String) {
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(resId, text))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}

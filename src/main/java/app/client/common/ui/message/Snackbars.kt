/*
 * Shows a formatted string resource in a long snackbar.
 */
package app.client.common.ui.message

import android.app.Activity
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

object Snackbars {
    /**
     * Shows the string [resId] formatted with [text] in a long snackbar over the activity's content.
     */
    fun show(activity: Activity, @StringRes resId: Int, text: String) {
        // android.R.id.content is the activity's content frame; text fills the string's format
        // argument through getString.
        Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(resId, text), Snackbar.LENGTH_LONG).show()
    }
}

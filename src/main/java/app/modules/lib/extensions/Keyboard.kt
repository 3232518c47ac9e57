/*
 * An extension that asks the input method manager to hide the keyboard for the window of a
 * possibly null view.
 */
package app.modules.lib.extensions

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

/**
 * Hides the soft keyboard from this view's window; does nothing without a view.
 */
fun View?.hideKeyboard() {
    val view = this ?: return
    // If the service is missing, the call is skipped; flags 0 ask for no special hiding behaviour.
    ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

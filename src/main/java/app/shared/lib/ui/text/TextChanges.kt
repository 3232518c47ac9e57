/*
 * Wraps doOnTextChanged for callers that only need to know that the text changed, not how.
 */
package app.shared.lib.ui.text

import android.widget.TextView
import androidx.core.widget.doOnTextChanged

/**
 * Runs [action] after each change of the text.
 */
fun TextView.onTextChanged(action: () -> Unit) {
    doOnTextChanged { _, _, _, _ -> action() }
}

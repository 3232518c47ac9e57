package app.shared.lib.ui

import android.widget.TextView

/**
 * The text with everything but digits removed, e.g. the formatting a phone number watcher adds.
 */
fun TextView.clean(): String = text.filter { it.isDigit() }.toString()

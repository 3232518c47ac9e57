/*
 * Kotlin helpers for reading TextView text as Strings, limiting input length and showing the
 * keyboard.
 */
package co.cyvevik.core.extensions

import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.widget.textChanges as charSequenceChanges

/**
 * The current text as a String.
 */
fun TextView.text(): String = text.toString()

/**
 * The text on subscription and after each change, as Strings.
 */
fun TextView.textChanges(): Observable<String> = charSequenceChanges().map { it.toString() }

/**
 * This replaces every existing input filter, so any filters set elsewhere are dropped.
 */
fun TextView.setMaxLength(length: Int) {
    filters = arrayOf(InputFilter.LengthFilter(length))
}

fun View.focusAndShowKeyboard() {
    requestFocus()
    // When the service lookup returns null, no keyboard is requested.
    ContextCompat.getSystemService(context, InputMethodManager::class.java)
        ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

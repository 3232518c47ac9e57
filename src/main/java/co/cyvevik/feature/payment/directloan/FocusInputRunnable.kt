/*
 * When run, focuses the given text input and shows the soft keyboard.
 */
package co.cyvevik.feature.payment.directloan

import co.cyvevik.core.extensions.focusAndShowKeyboard
import com.google.android.material.textfield.TextInputEditText

class FocusInputRunnable(private val input: TextInputEditText) : Runnable {
    override fun run() = input.focusAndShowKeyboard()
}

package co.cyvevik.feature.payment.directloan

import app.common.lib.ui.focus
import com.google.android.material.textfield.TextInputEditText

/**
 * Posted with a delay by showRecipientInput() so that focus follows the shown input.
 */
class FocusInputRunnable(private val input: TextInputEditText) : Runnable {
    override fun run() = input.focus()
}

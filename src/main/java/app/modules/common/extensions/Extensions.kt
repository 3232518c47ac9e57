package app.modules.common.extensions

import android.view.View
import android.widget.TextView
import app.modules.lib.extensions.hideKeyboard
import co.cyvevik.core.extensions.focusAndShowKeyboard
import co.cyvevik.lib.ui.setOptionalText

fun View.showKeyboard() = focusAndShowKeyboard()

fun hideKeyboard(view: View?) = view.hideKeyboard()

fun TextView.bindText(text: CharSequence?) = setOptionalText(text)

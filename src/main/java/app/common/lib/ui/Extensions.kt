package app.common.lib.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import co.cyvevik.core.extensions.focusAndShowKeyboard
import co.cyvevik.core.extensions.text
import co.cyvevik.lib.ui.ColorResolver

fun TextView.textOf(): String = text()

fun View.focus() = focusAndShowKeyboard()

fun Context.getColorFromAttr(@AttrRes attr: Int): Int = ColorResolver.fetchColor(this, attr)

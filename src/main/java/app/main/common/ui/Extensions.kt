package app.main.common.ui

import android.widget.TextView
import co.cyvevik.core.extensions.text

fun TextView.textString(): String = text()

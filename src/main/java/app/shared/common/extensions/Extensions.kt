/*
 * A maxLength shorthand on TextView that delegates to the core setMaxLength.
 */
package app.shared.common.extensions

import android.widget.TextView
import co.cyvevik.core.extensions.setMaxLength

fun TextView.maxLength(length: Int) = setMaxLength(length)

/*
 * Extension alias so a View can hide the keyboard through dismissKeyboard.
 */
package app.modules.core.ui

import android.view.View
import app.modules.lib.extensions.hideKeyboard

fun View.dismissKeyboard() = hideKeyboard()

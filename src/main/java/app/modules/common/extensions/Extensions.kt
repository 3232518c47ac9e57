/*
 * Plain-function form of the View hideKeyboard extension, accepting a null view.
 */
package app.modules.common.extensions

import android.view.View
import app.modules.lib.extensions.hideKeyboard

fun hideKeyboard(view: View?) = view.hideKeyboard()

/*
 * Window helpers shared by BaseActivity and the extensions: one sets how the window reacts to the
 * soft keyboard, the other colours the status bar and its icons.
 */
package app.modules.core.navigation

import android.app.Activity
import androidx.annotation.AttrRes
import androidx.core.view.WindowInsetsControllerCompat
import co.cyvevik.lib.ui.ColorResolver

fun applyWindowFlags(activity: Activity, softInputMode: Int) {
    activity.window.setSoftInputMode(softInputMode)
}

/**
 * Colours the status bar with the theme's [statusBarColorAttr] and sets whether its icons are
 * drawn for a light background.
 */
fun applyStatusBar(activity: Activity, @AttrRes statusBarColorAttr: Int, isLightStatusBar: Boolean) {
    val window = activity.window
    window.statusBarColor = ColorResolver.fetchColor(activity, statusBarColorAttr)
    // true draws dark icons for a light bar colour, false draws light icons.
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLightStatusBar
}

/*
 * Extension shortcuts that let callers use the core navigation and window helpers as methods on
 * NavController and Activity.
 */
package app.main.common.extensions

import android.app.Activity
import androidx.annotation.AttrRes
import androidx.annotation.IdRes
import androidx.navigation.NavController
import app.modules.core.navigation.applyStatusBar
import app.modules.core.navigation.applyWindowFlags
import app.modules.core.navigation.handleOffboardingDestination

/**
 * Activity destinations this controller opens afterwards pass through the replacement navigator,
 * which finishes activity only for destination.
 */
fun NavController.openDestination(@IdRes destination: Int, activity: Activity) =
    handleOffboardingDestination(this, destination, activity)

fun Activity.applyWindowMode(softInputMode: Int) = applyWindowFlags(this, softInputMode)

fun Activity.applyStatusBar(@AttrRes attrRes: Int, isLightStatusBar: Boolean) = applyStatusBar(this, attrRes, isLightStatusBar)

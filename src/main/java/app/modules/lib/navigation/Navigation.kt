/*
 * Forwards a destination id and navigator extras to the core navigation helper, passing the extras
 * by name.
 */
package app.modules.lib.navigation

import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.Navigator
import app.modules.core.navigation.navigateToDestination as navigateToGraphDestination

fun NavController.navigateToDestination(@IdRes id: Int, extras: Navigator.Extras) =
    navigateToGraphDestination(id, navigatorExtras = extras)

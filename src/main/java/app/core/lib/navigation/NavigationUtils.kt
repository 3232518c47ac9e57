package app.core.lib.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections

object NavigationUtils {
    fun navigate(navController: NavController, directions: NavDirections) =
        co.cyvevik.core.navigation.navigate(navController, directions)
}

fun NavController.navigateSafe(directions: NavDirections) = co.cyvevik.core.navigation.navigate(this, directions)

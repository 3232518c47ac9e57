package co.cyvevik.lib.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import co.cyvevik.core.navigation.navigate

fun NavController.navigateSafely(directions: NavDirections) = navigate(this, directions)

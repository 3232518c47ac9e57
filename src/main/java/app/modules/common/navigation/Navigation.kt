package app.modules.common.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import co.cyvevik.core.navigation.navigate

fun NavController.navigateDirections(directions: NavDirections) = navigate(this, directions)

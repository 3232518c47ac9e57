package app.core.common.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import co.cyvevik.core.navigation.navigate

fun NavController.safeNavigate(directions: NavDirections) = navigate(this, directions)

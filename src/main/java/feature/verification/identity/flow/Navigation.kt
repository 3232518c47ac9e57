package feature.verification.identity.flow

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import co.cyvevik.core.navigation.navigate

fun NavController.navigateToDirections(directions: NavDirections) = navigate(this, directions)

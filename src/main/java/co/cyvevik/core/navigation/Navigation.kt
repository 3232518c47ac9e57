/*
 * Wraps Navigation component calls so that an IllegalArgumentException from an unreachable action
 * is logged through Timber instead of propagating.
 */
package co.cyvevik.core.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import timber.log.Timber

/**
 * Runs a navigation call. NavController throws IllegalArgumentException when the action or
 * destination is unknown from the current destination, for example on a repeated click after
 * leaving; that is logged instead of crashing.
 */
inline fun navigateOrLog(navigation: () -> Unit) {
    try {
        navigation()
    } catch (e: IllegalArgumentException) {
        // Only IllegalArgumentException is caught. Any other exception still propagates to the
        // caller.
        Timber.e(e)
    }
}

fun navigate(navController: NavController, directions: NavDirections) =
    navigateOrLog { navController.navigate(directions) }

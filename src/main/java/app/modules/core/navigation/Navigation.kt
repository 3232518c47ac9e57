/*
 * NavController extensions that send every navigation through navigateOrLog, plus a way to finish
 * the current activity when a chosen activity destination opens.
 */
package app.modules.core.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import co.cyvevik.core.navigation.navigateOrLog

fun NavController.navigateTo(directions: NavDirections) = navigateOrLog { navigate(directions) }

/**
 * Passes no argument bundle and no NavOptions; only the navigator extras come from the caller.
 */
fun NavController.navigateTo(@IdRes destinationId: Int, extras: Navigator.Extras? = null) =
    navigateOrLog { navigate(destinationId, null, null, extras) }

fun NavController.navigateToDestination(
    @IdRes id: Int,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) = navigateOrLog { navigate(id, null, navOptions, navigatorExtras) }

/**
 * Bypasses the controller and starts the class through an explicit Intent, so the graph records no
 * back-stack entry.
 */
fun NavController.navigateActivity(activityLink: Class<out Activity>, context: Context) =
    context.startActivity(Intent(context, activityLink))

/**
 * Finishes [activity] when [navController] navigates to the activity destination [destination].
 * Activity destinations do not reach OnDestinationChangedListener, so the controller's activity
 * navigator is replaced by one that watches for it.
 */
fun handleOffboardingDestination(navController: NavController, @IdRes destination: Int, activity: Activity) {
    // Registered under the name "activity", it replaces the built-in activity navigator, so it
    // must be added before the watched navigation; a second call replaces the first watcher.
    navController.navigatorProvider.addNavigator(OffboardingNavigator(activity, destination))
}

/**
 * The activity navigator, finishing [activity] once it opens [destination]. Named, since the
 * navigator provider and each destination it creates look the navigator's name up on its class.
 */
@Navigator.Name("activity")
private class OffboardingNavigator(private val activity: Activity, @IdRes private val destination: Int) :
    ActivityNavigator(activity) {
    override fun navigate(
        destinationToOpen: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        // super requests the new activity first, so this one is finished only after that start has
        // been asked for.
        val result = super.navigate(destinationToOpen, args, navOptions, navigatorExtras)
        // Only the watched id finishes activity; other activity destinations open as usual, and
        // the result is returned unchanged.
        if (destinationToOpen.id == destination) {
            activity.finish()
        }
        return result
    }
}

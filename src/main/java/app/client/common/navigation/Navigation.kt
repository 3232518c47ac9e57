/*
 * Navigation helper that applies the app's enter, exit and pop-enter animations to a NavDirections
 * move.
 */
package app.client.common.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import co.cyvevik.core.navigation.navigateOrLog
import co.cyvevik.nelo.R

/**
 * Navigates with the app's screen animations.
 */
fun NavController.navigateWithAnim(directions: NavDirections) {
    // The enter animation is reused for pop-enter; no pop-exit animation is set here.
    val navOptions = NavOptions.Builder()
        .setEnterAnim(R.anim.nav_nelo_pop_enter_anim)
        .setExitAnim(R.anim.nav_nelo_pop_exit_anim)
        .setPopEnterAnim(R.anim.nav_nelo_pop_enter_anim)
        .build()
    navigateOrLog { navigate(directions, navOptions) }
}

/*
 * Finds the NavController of logged_in_main_nav_host in the given activity and navigates from the
 * security screen to PIN update.
 */
package app.modules.feature.security

import android.app.Activity
import androidx.navigation.Navigation
import app.modules.core.navigation.navigateTo
import co.cyvevik.feature.security.SecurityFragmentDirections
import co.cyvevik.nelo.R
import javax.inject.Inject

/** Opens the PIN change screen in the logged-in activity's navigation graph. */
class SecurityActivityLauncher @Inject constructor() {
    fun launch(activity: Activity) {
        // The activity must contain that nav host; Navigation.findNavController throws otherwise.
        Navigation.findNavController(activity, R.id.logged_in_main_nav_host)
            .navigateTo(SecurityFragmentDirections.actionSecurityFragmentToPinEntryUpdateFragment())
    }
}

/*
 * Logs each destination change of a NavController it listens to as a screen view, at info level
 * through Timber.
 */
package app.modules.core.analytics.screen

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import javax.inject.Inject
import timber.log.Timber

/** Reports a screen view for each destination a navigation graph reaches. */
class ScreenAnalyticsDestinationChangeListener @Inject constructor() : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Falls back to displayName when the destination has no label.
        Timber.i("Screen view %s", destination.label ?: destination.displayName)
    }
}

/*
 * Has no dependencies and no state: every injected instance gives the same destination id and
 * activity class.
 */
package app.modules.core.destination.activity

import android.app.Activity
import androidx.annotation.IdRes
import co.cyvevik.nelo.R
import co.cyvevik.nelo.splash.MainSplashActivity
import javax.inject.Inject

/**
 * The main splash activity as a navigation destination: the id of its activity destination in the
 * nav graphs, and its class for starting it directly.
 */
class MainSplashDestination @Inject constructor() {
    @IdRes val destinationId: Int = R.id.mainSplashActivity
    /**
     * Usable with navigateActivity, which starts it through an explicit Intent.
     */
    val activityLink: Class<out Activity> = MainSplashActivity::class.java
}

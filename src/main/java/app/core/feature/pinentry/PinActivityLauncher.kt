/*
 * Holds no state. The explicit intent takes the passed activity as its context, so any running
 * Activity can call launch.
 */
package app.core.feature.pinentry

import android.app.Activity
import android.content.Intent
import co.cyvevik.nelo.pin.foreground.ForegroundPinUnlockActivity
import javax.inject.Inject

/** Asks for the PIN in place of [launch]'s activity, which ends. */
class PinActivityLauncher @Inject constructor() {
    fun launch(activity: Activity) {
        activity.startActivity(Intent(activity, ForegroundPinUnlockActivity::class.java))
        activity.finish()
    }
}

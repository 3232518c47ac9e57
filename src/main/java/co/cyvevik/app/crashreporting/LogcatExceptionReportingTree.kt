/*
 * Writes to logcat only when a throwable comes with the call, keeping Timber's priority and using
 * TAG when no tag is given.
 */
package co.cyvevik.app.crashreporting

import android.util.Log
import timber.log.Timber

/** Release builds keep logcat quiet: only log calls that carry an exception are written there. */
class LogcatExceptionReportingTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (t != null) Log.println(priority, tag ?: TAG, message)
    }

    private companion object {
        const val TAG = "Nelo"
    }
}

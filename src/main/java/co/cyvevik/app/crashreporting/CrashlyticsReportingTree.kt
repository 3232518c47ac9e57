/*
 * Forwards Timber log lines into Crashlytics; isLoggable drops verbose and debug calls before log
 * ever runs.
 */
package co.cyvevik.app.crashreporting

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Sends release logs to Crashlytics: from info level up, each message goes with the next crash
 * report, and an exception logged at error level is reported as a non-fatal.
 */
class CrashlyticsReportingTree : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int) = priority >= Log.INFO

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        // A tagged call is prefixed with its tag, so tag Api and message timeout become "Api:
        // timeout".
        crashlytics.log(if (tag == null) message else "$tag: $message")
        // A throwable logged at warn level is kept only as text and is not recorded as an
        // exception.
        if (t != null && priority >= Log.ERROR) crashlytics.recordException(t)
    }
}

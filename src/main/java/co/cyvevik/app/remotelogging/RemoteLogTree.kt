/*
 * Forwards every Timber call to a Datadog Logger, passing the Android priority, message and
 * throwable through unchanged.
 */
package co.cyvevik.app.remotelogging

import com.datadog.android.log.Logger
import timber.log.Timber

/** Sends every log call to the remote [logger], with its tag as an attribute. */
class RemoteLogTree(private val logger: Logger) : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // A null tag sends no attributes at all.
        logger.log(priority, message, t, if (tag == null) emptyMap() else mapOf("tag" to tag))
    }
}

/*
 * Reports analytics by logging each event's enum name at info level through Timber, nothing else.
 */
package common.android.core.analytics

import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/** Reports analytics events through the app's logs, which release builds send to remote logging. */
@Singleton
class AnalyticsClient @Inject constructor() {

    fun track(event: AnalyticsEvent) {
        Timber.i("Analytics event %s", event.name)
    }
}

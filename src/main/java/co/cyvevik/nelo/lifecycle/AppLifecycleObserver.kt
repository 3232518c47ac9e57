/*
 * Reacts to the lifecycle events of whatever it is registered on. On start it may demand PIN
 * entry, and on destroy it disposes the experiment loader.
 */
package co.cyvevik.nelo.lifecycle

import android.app.Application
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import co.cyvevik.nelo.pin.foreground.ForegroundPinUnlockActivity
import common.android.core.analytics.AnalyticsClient
import common.android.core.analytics.AnalyticsEvent
import common.android.core.data.DataStream
import co.cyvevik.core.experiments.ExperimentLoader
import common.android.core.pin.PinEntryPromptStream

class AppLifecycleObserver(
    val application: Application,
    val dataStream: DataStream,
    val pinEntryPromptStream: PinEntryPromptStream,
    val analyticsClient: AnalyticsClient,
    val experimentLoader: ExperimentLoader<Any>
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        // Comparing with true treats a null session value as inactive. The prompt therefore
        // appears only for a known active session that pinEntryPromptStream says needs it, and
        // each prompt is tracked before launch.
        if (dataStream.isActiveSession.value == true && pinEntryPromptStream.shouldPrompt()) {
            analyticsClient.track(AnalyticsEvent.PIN_ENTRY_PROMPT_ON_FOREGROUND)
            val foregroundPinUnlockIntent = Intent(application, ForegroundPinUnlockActivity::class.java)
            // NEW_TASK is needed because the activity is started from the Application context
            // rather than from an Activity.
            foregroundPinUnlockIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            application.startActivity(foregroundPinUnlockIntent)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        // Nothing
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        experimentLoader.dispose()
    }
}

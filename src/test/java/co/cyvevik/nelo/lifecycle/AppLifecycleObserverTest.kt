package co.cyvevik.nelo.lifecycle

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import co.cyvevik.nelo.NeloApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app started (Robolectric ran NeloApplication.onCreate); the process lifecycle is moved by
 * hand, as no manifest provider attaches ProcessLifecycleOwner to the activities here.
 */
@RunWith(RobolectricTestRunner::class)
class AppLifecycleObserverTest {

    private val app = RuntimeEnvironment.getApplication() as NeloApplication
    private val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    @After
    fun forgetThisApp() = process.removeObserver(app.appLifecycleObserver)

    @Test
    fun asksForThePinWhenAnActiveSessionComesBackToTheForeground() {
        val observer = app.appLifecycleObserver
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertNull(shadowOf(app).nextStartedActivity)

        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        observer.dataStream.isActiveSession.onNext(true)
        observer.pinEntryPromptStream.onPinEntered()
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertNull(shadowOf(app).nextStartedActivity)

        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        val prompt = shadowOf(app).nextStartedActivity
        assertEquals("co.cyvevik.nelo.pin.foreground.ForegroundPinUnlockActivity", prompt.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, prompt.flags)
    }
}

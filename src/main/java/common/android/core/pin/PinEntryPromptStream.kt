/*
 * Tracks whether the PIN prompt is due, in one flag that any process stop resets.
 */
package common.android.core.pin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Whether the PIN must be asked for: it is due unless the user entered it since the app last went
 * to the background. Made on the main thread, as it watches the process lifecycle.
 */
@Singleton
class PinEntryPromptStream @Inject constructor() {

    /**
     * Starts false, so the first check after creation asks for the PIN.
     */
    private var pinEntered = false

    init {
        // Process ON_STOP comes once every activity is stopped, so a switch between activities
        // keeps the flag.
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) pinEntered = false
        })
    }

    fun shouldPrompt(): Boolean = !pinEntered

    /** The user has just entered the PIN (log-in, unlock, new PIN). */
    fun onPinEntered() {
        pinEntered = true
    }
}

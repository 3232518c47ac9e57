package app.modules.lock.pin.unlock

import co.cyvevik.core.storage.NeloLocalState
import common.android.core.data.DataStream
import common.android.core.pin.PinEntryPromptStream
import java.security.MessageDigest
import javax.inject.Inject

/**
 * Checks an entered PIN against the stored PIN hash (SHA-256, hex, as bootstrap hands it out).
 * A right PIN unlocks the session: the prompt is not due again until the app leaves the
 * foreground, and the session counts as active.
 */
class PinUnlocker @Inject constructor(
    private val localState: NeloLocalState,
    private val pinEntryPromptStream: PinEntryPromptStream,
    private val dataStream: DataStream
) {

    fun unlock(pin: String): Boolean {
        val hash = MessageDigest.getInstance("SHA-256").digest(pin.toByteArray()).joinToString("") { "%02x".format(it) }
        if (hash != localState.pinHash) return false
        pinEntryPromptStream.onPinEntered()
        dataStream.isActiveSession.onNext(true)
        return true
    }
}

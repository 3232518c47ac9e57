/*
 * Verifies a PIN by hashing it and comparing the result with the stored hash. On a match it marks
 * the prompt as answered and publishes an active session. PinUnlockPresenter connects this check
 * to each screen's PIN input and leaves the next step to its subclass.
 */
package app.modules.lock.pin.unlock

import android.os.Bundle
import app.modules.lock.pin.mvp.MvpPresenter
import co.cyvevik.core.storage.NeloLocalState
import common.android.core.data.DataStream
import common.android.core.pin.PinEntryPromptStream
import io.reactivex.rxjava3.disposables.CompositeDisposable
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
        // The PIN's UTF-8 bytes are hashed with SHA-256, and each byte is formatted as two
        // lowercase hex digits (a byte of -1 becomes ff), so the 32-byte digest turns into 64
        // characters to compare.
        val hash = MessageDigest.getInstance("SHA-256").digest(pin.toByteArray()).joinToString("") { "%02x".format(it) }
        if (hash != localState.pinHash) return false
        pinEntryPromptStream.onPinEntered()
        dataStream.isActiveSession.onNext(true)
        return true
    }
}

/** The unlock screens' presenter: each PIN entered is checked; a right one calls [onUnlocked]. */
abstract class PinUnlockPresenter<V : PinUnlockView>(
    private val view: V,
    private val pinUnlocker: PinUnlocker
) : MvpPresenter<V> {

    private val disposables = CompositeDisposable()

    protected abstract fun onUnlocked()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every emitted PIN is checked; a wrong one only shows the error, so the user can keep
        // trying.
        disposables.add(view.pinChanges().subscribe { pin ->
            if (pinUnlocker.unlock(pin)) onUnlocked() else view.showWrongPin()
        })
    }

    override fun onDestroy() = disposables.clear()
}

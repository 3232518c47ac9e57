/*
 * Contract that a PIN unlock presenter drives: it reads entered PINs, answers wrong ones and
 * closes the screen.
 */
package app.modules.lock.pin.unlock

import io.reactivex.rxjava3.core.Observable

/** The PIN pad of the unlock screens; MvpActivity implements it for them. */
interface PinUnlockView {
    /** Each complete four-digit PIN entered. */
    fun pinChanges(): Observable<String>

    /** Says the PIN was wrong and empties the entry for another try. */
    fun showWrongPin()

    fun close()
}

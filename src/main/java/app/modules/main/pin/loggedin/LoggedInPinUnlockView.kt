/*
 * The shared PIN screen, plus the step on to the logged-in main.
 */
package app.modules.main.pin.loggedin

import app.modules.lock.pin.unlock.PinUnlockView

interface LoggedInPinUnlockView : PinUnlockView {
    fun navigateToMain()
}

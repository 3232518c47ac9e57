/*
 * The cold-start PIN screen. PinUnlockPresenter checks each PIN, and a right one moves on to the
 * logged-in main. The module binds the activity as the view.
 */
package app.modules.main.pin.loggedin

import app.modules.lock.pin.unlock.PinUnlockPresenter
import app.modules.lock.pin.unlock.PinUnlocker
import co.cyvevik.nelo.pin.loggedin.LoggedInPinUnlockActivity
import dagger.Binds
import dagger.Module
import javax.inject.Inject

/** The PIN at a cold start with a stored session: a right PIN opens the logged-in main. */
class LoggedInPinUnlockPresenter @Inject constructor(
    private val view: LoggedInPinUnlockView,
    pinUnlocker: PinUnlocker
) : PinUnlockPresenter<LoggedInPinUnlockView>(view, pinUnlocker) {

    /**
     * The session is already active here, because PinUnlocker sets it before returning true.
     */
    override fun onUnlocked() = view.navigateToMain()
}

@Module
abstract class LoggedInPinUnlockModule {

    @Binds
    abstract fun view(activity: LoggedInPinUnlockActivity): LoggedInPinUnlockView
}

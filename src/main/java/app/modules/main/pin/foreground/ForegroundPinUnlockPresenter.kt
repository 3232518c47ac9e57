/*
 * The over-the-app PIN prompt. PinUnlockPresenter checks each PIN, and a right one only closes the
 * screen. The module binds the activity as the PinUnlockView.
 */
package app.modules.main.pin.foreground

import app.modules.lock.pin.unlock.PinUnlockPresenter
import app.modules.lock.pin.unlock.PinUnlockView
import app.modules.lock.pin.unlock.PinUnlocker
import co.cyvevik.nelo.pin.foreground.ForegroundPinUnlockActivity
import dagger.Binds
import dagger.Module
import javax.inject.Inject

/** The prompt over the app: a right PIN closes it, back to where the user was. */
class ForegroundPinUnlockPresenter @Inject constructor(
    private val view: PinUnlockView,
    pinUnlocker: PinUnlocker
) : PinUnlockPresenter<PinUnlockView>(view, pinUnlocker) {

    /**
     * By the time this runs, PinUnlocker has already published the active session.
     */
    override fun onUnlocked() = view.close()
}

@Module
abstract class ForegroundPinUnlockModule {

    @Binds
    abstract fun view(activity: ForegroundPinUnlockActivity): PinUnlockView
}

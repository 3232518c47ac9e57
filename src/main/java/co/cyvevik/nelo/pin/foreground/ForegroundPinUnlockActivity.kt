/*
 * Pin unlock screen whose behaviour comes entirely from the injected ForegroundPinUnlockPresenter,
 * which createPresenter hands to the MvpActivity base.
 */
package co.cyvevik.nelo.pin.foreground

import app.modules.lock.pin.mvp.MvpPresenter
import app.modules.lock.pin.unlock.MvpActivity
import app.modules.lock.pin.unlock.PinUnlockView
import app.modules.main.pin.foreground.ForegroundPinUnlockPresenter
import javax.inject.Inject

class ForegroundPinUnlockActivity : MvpActivity<PinUnlockView>(), PinUnlockView {

    @Inject
    lateinit var presenter: ForegroundPinUnlockPresenter

    override fun createPresenter(): MvpPresenter<PinUnlockView> = presenter
}

package co.cyvevik.feature.pin_entry.biometric

import app.core.feature.pinentry.PinActivityLauncher
import app.core.feature.pinentry.base.ActivityPresenter
import app.core.feature.pinentry.base.PresenterActivity
import app.core.feature.pinentry.biometric.SetBiometricUnlockPresenter
import app.core.feature.pinentry.biometric.SetBiometricUnlockView
import javax.inject.Inject

class SetBiometricUnlockActivity : PresenterActivity<SetBiometricUnlockView>(), SetBiometricUnlockView {
    /**
     * Reads the lateinit field, so it must be assigned before createPresenter is called.
     */
    override fun createPresenter(): ActivityPresenter<SetBiometricUnlockView> { return setBiometricUnlockPresenter }

    override fun launchPinActivity() {
        pinActivityLauncher.launch(this)
    }

    /**
     * Both must be set before the activity calls createPresenter or launchPinActivity.
     */
    @Inject
    lateinit var setBiometricUnlockPresenter: SetBiometricUnlockPresenter
    @Inject
    lateinit var pinActivityLauncher: PinActivityLauncher
}

/*
 * Activity side of the biometric-unlock MVP pair. It hands the injected
 * SetBiometricUnlockPresenter to the MvpActivity base and forwards launchPinActivity to the
 * injected PinActivityLauncher, passing itself as the argument.
 */
package co.cyvevik.feature.pin_entry.biometric

import app.core.feature.pinentry.PinActivityLauncher
import app.modules.lock.pin.mvp.MvpPresenter
import app.modules.lock.pin.unlock.MvpActivity
import app.core.feature.pinentry.biometric.SetBiometricUnlockPresenter
import app.core.feature.pinentry.biometric.SetBiometricUnlockView
import javax.inject.Inject

class SetBiometricUnlockActivity : MvpActivity<SetBiometricUnlockView>(), SetBiometricUnlockView {
    override fun createPresenter(): MvpPresenter<SetBiometricUnlockView> { return setBiometricUnlockPresenter }

    override fun launchPinActivity() {
        pinActivityLauncher.launch(this)
    }

    /**
     * Both fields must be injected before createPresenter or launchPinActivity runs.
     */
    @Inject
    lateinit var setBiometricUnlockPresenter: SetBiometricUnlockPresenter
    @Inject
    lateinit var pinActivityLauncher: PinActivityLauncher
}

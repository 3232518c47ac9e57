/*
 * Handles the start of SetBiometricUnlockActivity. onCreate asks the view to open the PIN screen
 * and then records BIOMETRIC_UNLOCK as on in NeloLocalState. The flag is written in the same call,
 * right after the launch, without waiting for any PIN result. The module binds that activity as
 * the view.
 */
package app.core.feature.pinentry.biometric

import android.os.Bundle
import app.modules.lock.pin.mvp.MvpPresenter
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.pin_entry.biometric.SetBiometricUnlockActivity
import dagger.Binds
import dagger.Module
import javax.inject.Inject

/** The local flag (NeloLocalState.isOn) that biometric unlock is on. */
const val BIOMETRIC_UNLOCK = "biometric_unlock"

/** Turns biometric unlock on behind the PIN: the PIN screen comes first and covers the app until the PIN is entered. */
class SetBiometricUnlockPresenter @Inject constructor(
    private val view: SetBiometricUnlockView,
    private val localState: NeloLocalState
) : MvpPresenter<SetBiometricUnlockView> {

    override fun onCreate(savedInstanceState: Bundle?) {
        view.launchPinActivity()
        localState.setOn(BIOMETRIC_UNLOCK, true)
    }
}

@Module
abstract class SetBiometricUnlockModule {
    @Binds
    abstract fun view(activity: SetBiometricUnlockActivity): SetBiometricUnlockView
}

/*
 * Sets up the screen from the device and from localState, then keeps the biometric switch and the
 * stored BIOMETRIC_UNLOCK flag in step: only changes that differ from the stored flag have an
 * effect. SecurityModule binds SecurityFragment both as the view and as the Fragment the presenter
 * starts activities from.
 */
package app.modules.feature.security

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.core.feature.pinentry.biometric.BIOMETRIC_UNLOCK
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.pin_entry.biometric.SetBiometricUnlockActivity
import co.cyvevik.feature.security.SecurityFragment
import dagger.Binds
import dagger.Module
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Biometric unlock, offered where the device has a fingerprint sensor, and the way to change the
 * PIN. Turning biometric unlock on goes through SetBiometricUnlockActivity; turning it off is kept at once.
 */
class SecurityPresenter @Inject constructor(
    private val view: SecurityView,
    private val fragment: Fragment,
    private val localState: NeloLocalState
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        val context = fragment.requireContext()
        // The biometric option is shown only when the device reports
        // PackageManager.FEATURE_FINGERPRINT.
        view.showBiometricUnlock(context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT))
        view.setBiometricChecked(localState.isOn(BIOMETRIC_UNLOCK))
        // The stored flag is read again on every emission. Example: stored off and switch turned
        // on passes the filter and starts the activity, while any emission equal to the stored
        // value is dropped.
        disposables.add(view.biometricCheckedChanges().filter { it != localState.isOn(BIOMETRIC_UNLOCK) }.subscribe {
            // Turning it on does not write the flag here; only turning it off does.
            if (it) fragment.startActivity(Intent(context, SetBiometricUnlockActivity::class.java)) else localState.setOn(BIOMETRIC_UNLOCK, false)
        })
        disposables.add(view.updatePinClicks().subscribe { view.launchUpdatePin() })
        disposables.add(view.navigationClicks().subscribe { view.navigateBack() })
    }

    override fun onDestroy() = disposables.clear()
}

@Module
abstract class SecurityModule {
    @Binds
    abstract fun view(fragment: SecurityFragment): SecurityView

    /** The presenter starts SetBiometricUnlockActivity from the fragment. */
    @Binds
    abstract fun fragment(fragment: SecurityFragment): Fragment
}

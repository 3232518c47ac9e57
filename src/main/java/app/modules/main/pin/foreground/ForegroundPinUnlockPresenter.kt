package app.modules.main.pin.foreground

import android.os.Bundle
import app.modules.lock.pin.mvp.MvpPresenter
import app.modules.lock.pin.unlock.PinUnlockView
import app.modules.lock.pin.unlock.PinUnlocker
import co.cyvevik.nelo.pin.foreground.ForegroundPinUnlockActivity
import dagger.Binds
import dagger.Module
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/** The prompt over the app: a right PIN closes it, back to where the user was. */
class ForegroundPinUnlockPresenter @Inject constructor(
    private val view: PinUnlockView,
    private val pinUnlocker: PinUnlocker
) : MvpPresenter<PinUnlockView> {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        disposables.add(view.pinChanges().subscribe { pin ->
            if (pinUnlocker.unlock(pin)) view.close() else view.showWrongPin()
        })
    }

    override fun onDestroy() = disposables.clear()
}

@Module
abstract class ForegroundPinUnlockModule {

    @Binds
    abstract fun view(activity: ForegroundPinUnlockActivity): PinUnlockView
}

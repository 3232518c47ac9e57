package app.modules.main.pin.loggedin

import android.os.Bundle
import app.modules.lock.pin.mvp.MvpPresenter
import app.modules.lock.pin.unlock.PinUnlocker
import co.cyvevik.nelo.pin.loggedin.LoggedInPinUnlockActivity
import dagger.Binds
import dagger.Module
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/** The PIN at a cold start with a stored session: a right PIN opens the logged-in main. */
class LoggedInPinUnlockPresenter @Inject constructor(
    private val view: LoggedInPinUnlockView,
    private val pinUnlocker: PinUnlocker
) : MvpPresenter<LoggedInPinUnlockView> {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        disposables.add(view.pinChanges().subscribe { pin ->
            if (pinUnlocker.unlock(pin)) view.navigateToMain() else view.showWrongPin()
        })
    }

    override fun onDestroy() = disposables.clear()
}

@Module
abstract class LoggedInPinUnlockModule {

    @Binds
    abstract fun view(activity: LoggedInPinUnlockActivity): LoggedInPinUnlockView
}

/*
 * Pin unlock screen driven by the injected LoggedInPinUnlockPresenter. When navigateToMain is
 * called, it opens the logged-in main screen.
 */
package co.cyvevik.nelo.pin.loggedin

import android.content.Intent
import app.modules.lock.pin.mvp.MvpPresenter
import app.modules.lock.pin.unlock.MvpActivity
import app.modules.main.pin.loggedin.LoggedInPinUnlockPresenter
import app.modules.main.pin.loggedin.LoggedInPinUnlockView
import co.cyvevik.nelo.loggedin.LoggedInMainActivity
import javax.inject.Inject

class LoggedInPinUnlockActivity : MvpActivity<LoggedInPinUnlockView>(), LoggedInPinUnlockView {

    @Inject
    lateinit var presenter: LoggedInPinUnlockPresenter

    override fun createPresenter(): MvpPresenter<LoggedInPinUnlockView> = presenter

    override fun navigateToMain() {
        // A new, cleared task leaves the main screen alone on the back stack, so Back cannot
        // return to this pin screen.
        Intent(this, LoggedInMainActivity::class.java).apply {
            flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
        }
    }
}

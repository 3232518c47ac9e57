/*
 * A base activity that gets its presenter from a factory that takes no arguments. Before the
 * factory is asked, an activity that is a PinUnlockView gets the PIN pad inflated as its content,
 * so the presenter's first view calls find the pad in place.
 */
package app.modules.lock.pin.unlock

import android.os.Bundle
import android.view.View
import app.modules.core.mvp.BaseActivity
import app.modules.lock.pin.mvp.MvpPresenter
import app.modules.lock.pin.unlock.databinding.PinUnlockViewBinding
import co.cyvevik.core.mvp.ActivityPresenter
import io.reactivex.rxjava3.core.Observable

/**
 * Base of activities whose presenter names their View type [V]; runs like BaseActivity, with a
 * presenter hook that takes no saved state. An activity that is a [PinUnlockView] gets the PIN pad
 * as its content, and this class implements that view.
 */
abstract class MvpActivity<V> : BaseActivity() {

    private lateinit var pinBinding: PinUnlockViewBinding

    protected abstract fun createPresenter(): MvpPresenter<V>

    final override fun createPresenter(savedInstanceState: Bundle?): ActivityPresenter {
        if (this is PinUnlockView) {
            pinBinding = PinUnlockViewBinding.inflate(layoutInflater)
            setContentView(pinBinding.root)
            // Routes the on-screen number pad's input into the PIN field.
            pinBinding.pinUnlockNumberEntry.inputConnection = pinBinding.pinUnlockPin.inputConnection
        }
        return createPresenter()
    }

    /**
     * Needs the PIN pad inflated. On an activity that is not a PinUnlockView, the binding is never
     * set and this access throws.
     */
    fun pinChanges(): Observable<String> = pinBinding.pinUnlockPin.pinChanges()

    fun showWrongPin() {
        pinBinding.pinUnlockError.visibility = View.VISIBLE
        val entryView = pinBinding.pinUnlockPin.entryView
        entryView.text = null
        entryView.startAnimation(entryView.shakeAnimation)
    }

    fun close() = finish()
}

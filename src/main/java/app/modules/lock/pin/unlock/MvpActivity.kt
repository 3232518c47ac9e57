package app.modules.lock.pin.unlock

import android.os.Bundle
import app.modules.core.mvp.BaseActivity
import app.modules.lock.pin.mvp.MvpPresenter
import co.cyvevik.core.mvp.ActivityPresenter

/**
 * Base of activities whose presenter names their View type [V]; runs like BaseActivity, with a
 * presenter hook that takes no saved state.
 */
abstract class MvpActivity<V> : BaseActivity() {

    protected abstract fun createPresenter(): MvpPresenter<V>

    final override fun createPresenter(savedInstanceState: Bundle?): ActivityPresenter = createPresenter()
}

/*
 * Base activity that runs injection, window setup and presenter attachment in a fixed order inside
 * onCreate; subclasses only supply createPresenter.
 */
package app.modules.core.mvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.modules.core.navigation.applyStatusBar
import android.view.WindowManager
import app.modules.core.navigation.applyWindowFlags
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.attachTo
import dagger.android.AndroidInjection

/**
 * Base of the screens' activities. Injects the activity, applies the default window (resize on
 * the keyboard, the theme's status bar colour) unless [defaultBehaviorEnabled] is turned off, then
 * asks [createPresenter] (which sets the content view) for the presenter and runs it with the
 * activity's lifecycle.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Read only in onCreate, so a subclass must switch it off in its constructor or a property
     * initializer for that to take effect.
     */
    var defaultBehaviorEnabled: Boolean = true

    protected abstract fun createPresenter(savedInstanceState: Bundle?): ActivityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are set before any restored
        // fragment is recreated.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        if (defaultBehaviorEnabled) {
            applyWindowFlags(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // false draws light status bar icons, for a dark bar colour.
            applyStatusBar(this, android.R.attr.statusBarColor, false)
        }
        createPresenter(savedInstanceState).attachTo(this, savedInstanceState)
    }
}

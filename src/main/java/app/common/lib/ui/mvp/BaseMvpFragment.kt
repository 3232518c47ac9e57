/*
 * Base fragment that wires Dagger injection and a presenter into the fragment lifecycle.
 */
package app.common.lib.ui.mvp

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.modules.lock.pin.mvp.MvpPresenter
import co.cyvevik.core.mvp.attachTo
import dagger.android.support.AndroidSupportInjection

/**
 * Base of fragments whose presenter names their View type [V]. Injects on attach, creates the
 * presenter in onCreate and runs it with the fragment's lifecycle.
 */
abstract class BaseMvpFragment<V> : Fragment() {

    protected abstract fun createPresenter(): MvpPresenter<V>

    override fun onAttach(context: Context) {
        // Injects before super.onAttach so that injected fields are set before onCreate asks
        // createPresenter for a presenter.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, so a recreated fragment asks for a presenter again and hands it
        // the saved state.
        createPresenter().attachTo(this, savedInstanceState)
    }
}

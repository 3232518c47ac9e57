package app.common.lib.ui.mvp

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.modules.lock.pin.mvp.MvpPresenter
import dagger.android.support.AndroidSupportInjection

/**
 * Base of fragments whose presenter names their View type [V]. Injects on attach, creates the
 * presenter in onCreate and forwards onStart/onStop/onDestroy to it.
 */
abstract class BaseMvpFragment<V> : Fragment() {

    private var attachedPresenter: MvpPresenter<V>? = null

    protected abstract fun createPresenter(): MvpPresenter<V>

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachedPresenter = createPresenter().also { it.onCreate(savedInstanceState) }
    }

    override fun onStart() {
        super.onStart()
        attachedPresenter?.onStart()
    }

    override fun onStop() {
        attachedPresenter?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        attachedPresenter?.onDestroy()
        attachedPresenter = null
        super.onDestroy()
    }
}

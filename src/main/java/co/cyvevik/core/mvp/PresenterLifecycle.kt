/*
 * Bridges an ActivityPresenter to an androidx Lifecycle. It calls onCreate at once and registers
 * an observer for the remaining hooks.
 */
package co.cyvevik.core.mvp

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Starts the presenter: [ActivityPresenter.onCreate] now, then onStart, onStop and onDestroy as
 * [lifecycleOwner] (the screen, or a fragment's view) reaches them.
 */
fun ActivityPresenter.attachTo(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
    onCreate(savedInstanceState)
    // Inside the object expression, this would mean the observer, so the presenter is captured
    // under another name.
    val presenter = this
    // addObserver brings the observer up to the owner's current state, so attaching after ON_START
    // still delivers onStart.
    lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = presenter.onStart()
        override fun onStop(owner: LifecycleOwner) = presenter.onStop()
        override fun onDestroy(owner: LifecycleOwner) = presenter.onDestroy()
    })
}

/*
 * Every hook has an empty default, so a presenter overrides only those it needs. attachTo drives
 * the hooks.
 */
package co.cyvevik.core.mvp

import android.os.Bundle

/**
 * The presenter side of a screen. The base activities and fragments call these hooks from their
 * own lifecycle; the presenter receives its View through constructor injection, subscribes to it
 * in [onCreate] and disposes in [onDestroy].
 */
interface ActivityPresenter {
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onStop() {}
    fun onDestroy() {}
}

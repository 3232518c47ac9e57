package app.modules.lock.pin.mvp

import co.cyvevik.core.mvp.ActivityPresenter

/**
 * A presenter that names the type of its View [V]. The View is injected like any other
 * presenter's; [V] only ties the presenter to the activity or fragment that hosts it.
 */
interface MvpPresenter<V> : ActivityPresenter

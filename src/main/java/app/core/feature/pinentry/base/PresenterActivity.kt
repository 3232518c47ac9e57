package app.core.feature.pinentry.base

import app.modules.lock.pin.mvp.MvpPresenter
import app.modules.lock.pin.unlock.MvpActivity

typealias PresenterActivity<V> = MvpActivity<V>

typealias ActivityPresenter<V> = MvpPresenter<V>

package common.android.core.data

import co.cyvevik.lib.networkingmodels.BootstrapResponse
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

/** App-wide state that screens share while the process lives. */
@Singleton
class DataStream @Inject constructor() {

    /** True once the user unlocked the session with the PIN; no value before that. */
    val isActiveSession: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /** The latest bootstrap of the signed-in user (BootstrapUpdater publishes it). */
    val bootstrap: BehaviorSubject<BootstrapResponse> = BehaviorSubject.create()
}

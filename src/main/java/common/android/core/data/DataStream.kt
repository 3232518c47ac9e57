package common.android.core.data

import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

/** App-wide state that screens share while the process lives. */
@Singleton
class DataStream @Inject constructor() {

    /** True once the user unlocked the session with the PIN; no value before that. */
    val isActiveSession: BehaviorSubject<Boolean> = BehaviorSubject.create()
}

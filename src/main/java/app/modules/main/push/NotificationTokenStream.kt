package app.modules.main.push

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

/** The device's push token; the latest one is kept for whoever subscribes later. */
@Singleton
class NotificationTokenStream @Inject constructor() {

    private val subject = BehaviorSubject.create<String>()

    val tokens: Observable<String> = subject.hide()

    fun emit(token: String) {
        subject.onNext(token)
    }
}

/*
 * Holds the latest push token and, for the life of the singleton, uploads it to the backend. An
 * upload happens whenever a token arrives during an active session, or when the session turns
 * active while a token is held.
 */
package app.modules.main.push

import co.cyvevik.core.network.NeloApi
import co.cyvevik.lib.networkingmodels.UpsertNotificationTokenRequest
import common.android.core.data.DataStream
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * The device's push token; the latest one is kept for whoever subscribes later, and goes to the
 * backend while a session is active: a new token at once, the kept one when the session unlocks.
 */
@Singleton
class NotificationTokenStream @Inject constructor(api: NeloApi, dataStream: DataStream) {

    private val subject = BehaviorSubject.create<String>()

    val tokens: Observable<String> = subject.hide()

    init {
        // combineLatest waits for both streams to emit, and uploads run one at a time in order. A
        // failure is logged and swallowed so that later tokens still go: token A while inactive,
        // then active, uploads A; a later token B uploads after A finishes.
        Observable.combineLatest(tokens, dataStream.isActiveSession, ::Pair)
            .filter { (_, active) -> active }
            .concatMapCompletable { (token, _) ->
                api.upsertNotificationToken(UpsertNotificationTokenRequest(token))
                    .doOnError { Timber.e(it, "Push token upload failed") }
                    .onErrorComplete()
            }
            .subscribe()
    }

    fun emit(token: String) {
        subject.onNext(token)
    }
}

/*
 * Keeps local state and the shared bootstrap stream in step with the backend: every successful
 * bootstrap request updates both before its caller sees the result.
 */
package app.modules.core.bootstrap.update

import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.lib.networkingmodels.BootstrapResponse
import common.android.core.data.DataStream
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Requests the signed-in user's bootstrap and shares it: the PIN hash and user id are kept, and
 * the response goes to [DataStream.bootstrap] for the screens that show it.
 */
@Singleton
class BootstrapUpdater @Inject constructor(
    private val api: NeloApi,
    private val localState: NeloLocalState,
    private val dataStream: DataStream,
) {

    /**
     * The Single is cold, so nothing is requested until someone subscribes; doOnSuccess runs
     * before the subscriber's own success handler.
     */
    fun fetch(): Single<BootstrapResponse> = api.getBootstrap().doOnSuccess { response ->
        localState.pinHash = response.pinHash
        localState.userId = response.user.uuid
        dataStream.bootstrap.onNext(response)
    }

    /** Refreshes the bootstrap in the background, e.g. after a push message. */
    fun update() {
        // The error consumer keeps a failed refresh away from RxJava's global error handler.
        fetch().subscribe({}, { Timber.e(it, "Bootstrap update failed") })
    }
}

/*
 * Decides where the app starts. Without a token it opens logged out. Otherwise it fetches
 * bootstrap and opens either the PIN screen or the logged-in main. Failures map, by priority, to
 * upgrade, offboarding, support, log-out, or a retryable error sheet.
 */
package app.shared.main.splash

import android.os.Bundle
import app.modules.core.bootstrap.update.BootstrapUpdater
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.errorBody
import co.cyvevik.core.network.httpStatus
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.lib.networkingmodels.BootstrapError
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import common.android.core.data.DataStream
import common.android.core.pin.PinEntryPromptStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Picks one route per start: no session → logged out; otherwise bootstrap, then PIN unlock (or
 * straight in, the session active, when the PIN was just entered); a BootstrapError sends the user to upgrade,
 * offboarding or support; an expired session logs out; any other failure shows the error sheet,
 * whose button tries again.
 */
class MainSplashFragmentPresenter @Inject constructor(
    private val view: MainSplashFragmentView,
    private val localState: NeloLocalState,
    private val bootstrapUpdater: BootstrapUpdater,
    private val pinEntryPromptStream: PinEntryPromptStream,
    private val dataStream: DataStream,
    private val moshi: Moshi,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Retry from the error sheet reruns the whole routing, the token check included.
        disposables.add(view.observeModalActionPositiveClicks().subscribe { route() })
        route()
    }

    override fun onDestroy() = disposables.clear()

    private fun route() {
        if (localState.token == null) {
            view.openLoggedOut()
            return
        }
        disposables.add(
            bootstrapUpdater.fetch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // shouldPrompt picks the PIN screen or direct entry; on the PIN path it is
                    // PinUnlocker that later marks the session active.
                    if (pinEntryPromptStream.shouldPrompt()) {
                        view.openPinUnlock()
                    } else {
                        // The PIN was just entered (log-in, new PIN, recovery): the session is active.
                        dataStream.isActiveSession.onNext(true)
                        view.openLoggedIn()
                    }
                }, ::onError)
        )
    }

    private fun onError(error: Throwable) {
        // When errorBody gives null, every flag check below is false, so only the HTTP status or
        // the generic error applies.
        val bootstrapError = error.errorBody<BootstrapError>(moshi)
        val upgrade = bootstrapError?.forceUpgradeContent
        // The order sets priority: a 401 whose body also asks for a forced upgrade opens the
        // upgrade, not the log-out.
        when {
            bootstrapError?.shouldForceUpgrade == true ->
                view.openUpgrade(bootstrapError.message, upgrade?.message, upgrade?.updateUri)
            bootstrapError?.shouldOffboard == true -> view.openOffboarding()
            bootstrapError?.fraud == true -> view.showSupport(bootstrapError.message)
            error.httpStatus() == UNAUTHORIZED -> {
                // An expired session wipes local state before the logged-out screen opens.
                localState.clear()
                view.openLoggedOut()
            }
            else -> view.showError(R.string.splash_error_description, bootstrapError?.message)
        }
    }

    private companion object {
        /**
         * The HTTP status of an unauthorized request.
         */
        const val UNAUTHORIZED = 401
    }
}

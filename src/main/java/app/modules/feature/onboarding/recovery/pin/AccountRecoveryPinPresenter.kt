/*
 * Runs a two-entry PIN check held in firstPin. The first entry is stored, the second is compared
 * with it, and only a match is sent to the api's PIN reset. A mismatch or a failed request starts
 * over from the first entry; a success stores the returned token, signals pinEntryPromptStream and
 * opens the main splash. The on-screen description always tells which entry is expected.
 */
package app.modules.feature.onboarding.recovery.pin

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.lib.networkingmodels.AccountRecoveryResetPinRequest
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import common.android.core.pin.PinEntryPromptStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Forgotten PIN, step 2: the new PIN, typed twice. When both match it is set, which signs the user
 * in (the session token is kept, then the main splash routes the user).
 */
class AccountRecoveryPinPresenter @Inject constructor(
    private val view: AccountRecoveryPinView,
    private val api: NeloApi,
    private val localState: NeloLocalState,
    private val pinEntryPromptStream: PinEntryPromptStream,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    /** The PIN typed first, waiting for its confirmation. */
    private var firstPin: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        view.attachInputConnection()
        view.setDescription(R.string.account_recovery_pin_new)
        disposables.addAll(
            view.getPinInput().subscribe(::onPin),
            view.backClicks().subscribe { view.navigateBack() }
        )
    }

    private fun onPin(pin: String) {
        // Copied into a local val so the when branches can compare it as a non-null value.
        val first = firstPin
        // The input is cleared on every entry, whichever branch follows, so the next entry starts
        // empty.
        view.clearInput()
        // Example: 1234 is stored; 1243 then mismatches and restarts; 1234 followed by 1234 resets
        // the PIN to 1234.
        when {
            first == null -> {
                firstPin = pin
                view.setDescription(R.string.account_recovery_pin_confirm)
            }
            first != pin -> {
                restart()
                view.showToast(R.string.account_recovery_pin_mismatch, null)
            }
            else -> resetPin(pin)
        }
    }

    private fun resetPin(pin: String) {
        view.setLoading(true)
        disposables.add(
            api.resetPin(AccountRecoveryResetPinRequest(pin))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    localState.token = response.token
                    pinEntryPromptStream.onPinEntered()
                    view.navigateToMainSplash()
                }) { e ->
                    view.setLoading(false)
                    // Failure discards the stored first entry, so both entries must be typed
                    // again.
                    restart()
                    view.showToast(R.string.wtf_error_oops, e.errorText(moshi))
                }
        )
    }

    /**
     * Goes back to expecting the first entry, including the description text.
     */
    private fun restart() {
        firstPin = null
        view.setDescription(R.string.account_recovery_pin_new)
    }

    override fun onDestroy() = disposables.clear()
}

/*
 * Sends each PIN the view emits to the api's phone-recovery confirmation. On success it stores the
 * returned token in localState, signals pinEntryPromptStream and opens the main splash. On failure
 * it stops loading and clears the entry so the user can try again. Each emitted PIN starts its own
 * request, and onDestroy disposes any request still pending.
 */
package app.modules.feature.onboarding.otprecovery.pin

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.lib.networkingmodels.AccountRecoveryPhoneConfirmRequest
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import common.android.core.pin.PinEntryPromptStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Phone change, step 4: the PIN moves the account onto the verified new number and signs the
 * user in (the session token is kept, then the main splash routes the user).
 */
class OtpRecoveryPinPresenter @Inject constructor(
    private val view: OtpRecoveryPinView,
    private val api: NeloApi,
    private val localState: NeloLocalState,
    private val pinEntryPromptStream: PinEntryPromptStream,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.bindInputConnection()
        disposables.addAll(
            view.pinInput().subscribe(::confirm),
            view.backClicks().subscribe { view.navigateBack() }
        )
    }

    private fun confirm(pin: String) {
        view.setLoading(true)
        disposables.add(
            api.confirmPhoneRecovery(AccountRecoveryPhoneConfirmRequest(pin))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    localState.token = response.token
                    // Runs after the token is stored, so whatever reacts to the PIN entry or the
                    // splash finds the new session in localState.
                    pinEntryPromptStream.onPinEntered()
                    view.navigateToMainSplash()
                }) { e ->
                    view.setLoading(false)
                    view.clearPinEntry()
                    // This view's showToast takes the text first and the resource id second, the
                    // reverse order of the other recovery views.
                    view.showToast(e.errorText(moshi), R.string.wtf_error_oops)
                }
        )
    }

    override fun onDestroy() = disposables.clear()
}

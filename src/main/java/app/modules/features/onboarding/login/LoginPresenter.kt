/*
 * Drives the PIN log-in screen: PIN completions go to the login call, forgot clicks go to the
 * recovery request and back clicks go to navigation. Every subscription, each request's included,
 * sits in one container that is cleared on destroy, so an answer that arrives after the screen is
 * gone reaches no view. Results move to the main thread before they touch the view.
 */
package app.modules.features.onboarding.login

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.lib.networkingmodels.EmailRecoveryFlowInfo
import co.cyvevik.lib.networkingmodels.LoginRequest
import co.cyvevik.lib.networkingmodels.SupportRecoveryFlowInfo
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import common.android.core.pin.PinEntryPromptStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Log-in of a verified number's user: a complete PIN signs in (the session token is kept, then the
 * main splash routes the user); a refused one is cleared. Forgot starts PIN recovery, by e-mailed
 * code or through support as the backend answers.
 */
class LoginPresenter @Inject constructor(
    private val view: LoginView,
    private val api: NeloApi,
    private val localState: NeloLocalState,
    private val pinEntryPromptStream: PinEntryPromptStream,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binds the number pad before the streams below are subscribed.
        view.bindNumberEntry()
        disposables.addAll(
            view.pinCompletions().subscribe(::login),
            view.forgotClicks().subscribe { startRecovery() },
            view.backClicks().subscribe { view.navigateBack() }
        )
    }

    /**
     * Each completed PIN sends its own request. On success the loading state stays on, because the
     * screen is left for the main splash.
     */
    private fun login(pin: String) {
        view.setLoading(true)
        disposables.add(
            api.login(LoginRequest(pin))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    localState.token = response.token
                    pinEntryPromptStream.onPinEntered()
                    view.navigateToMainSplash()
                }) { e ->
                    view.setLoading(false)
                    view.clearPinEntry()
                    view.showToast(e.errorText(moshi), R.string.wtf_error_oops)
                }
        )
    }

    private fun startRecovery() {
        disposables.add(
            api.startRecoveryFlow()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (val info = response.recoveryFlowInfo) {
                        is EmailRecoveryFlowInfo -> view.navigateToRecoveryEmail(info.obfuscatedEmail())
                        is SupportRecoveryFlowInfo -> view.navigateToRecoverySupport(info.description)
                        else -> view.showToast(null, R.string.wtf_error_oops)
                    }
                }) { e -> view.showToast(e.errorText(moshi), R.string.wtf_error_oops) }
        )
    }

    override fun onDestroy() = disposables.clear()
}

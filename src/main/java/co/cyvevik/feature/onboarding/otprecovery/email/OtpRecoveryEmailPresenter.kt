/*
 * Drives the e-mail code screen. The input mask is set up first, then Next is enabled only while
 * the masked text is exactly MASKED_CODE_LENGTH long. Next sends the code; the token in the answer
 * replaces the stored one, so the interceptor sends it with the following calls, and the screen
 * then moves to the new phone number. On failure a toast appears and the input opens again.
 */
package co.cyvevik.feature.onboarding.otprecovery.email

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Phone change, step 1: the 6-character code e-mailed to the account of the old number. The
 * backend's ACCOUNT_RECOVERY token it answers allows verifying the new number.
 */
class OtpRecoveryEmailPresenter @Inject constructor(
    private val view: OtpRecoveryEmailView,
    private val api: NeloApi,
    private val localState: NeloLocalState,
    private val moshi: Moshi
) : ActivityPresenter {

    /**
     * Subscriptions and the pending request both end in onDestroy.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setupMask()
        view.setNextEnabled(false)
        disposables.addAll(
            // The masked text holds the dash: "ABC-123".
            view.inputChanges().subscribe { view.setNextEnabled(it.length == MASKED_CODE_LENGTH) },
            view.nextClicks().subscribe(::confirm),
            view.backClicks().subscribe { view.navigateBack() }
        )
    }

    /**
     * Input stays off until the request fails; success navigates away.
     */
    private fun confirm(code: String) {
        view.setInputEnabled(false)
        disposables.add(
            api.confirmPhoneRecoveryEmailCode(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    localState.token = response.token
                    // The token is saved before moving on, so the phone step's requests carry it.
                    view.navigateToPhone()
                }) { e ->
                    view.showToast(R.string.wtf_error_oops, e.errorText(moshi))
                    // The typed code is kept for a retry.
                    view.setInputEnabled(true)
                }
        )
    }

    override fun onDestroy() = disposables.clear()

    private companion object {
        // Six code characters plus the single character the mask inserts; a text of 6 characters
        // keeps Next off.
        const val MASKED_CODE_LENGTH = 7
    }
}

/*
 * Checks the recovery code the user types against the API. Submit stays disabled until the masked
 * code is complete; a match stores the returned token and moves to the PIN step, and a failure
 * shows the server's error and unlocks the input.
 */
package app.main.feature.onboarding.recovery.email

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.onboarding.account_recovery.email.AccountRecoveryEmailFragmentArgs
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Forgotten PIN, step 1: the 6-character code e-mailed to the address shown ([args] text). The
 * backend's RESET_PIN token it answers allows the new PIN.
 */
class AccountRecoveryEmailPresenter @Inject constructor(
    private val view: AccountRecoveryEmailView,
    private val args: AccountRecoveryEmailFragmentArgs,
    private val api: NeloApi,
    private val localState: NeloLocalState,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.showDescription(args.text)
        // Submit stays off until codeTextChanges reports a complete code.
        view.setSubmitEnabled(false)
        disposables.addAll(
            // The masked text holds the dash: "ABC-123".
            view.codeTextChanges().subscribe { view.setSubmitEnabled(it.length == MASKED_CODE_LENGTH) },
            view.submitClicks().subscribe(::confirm),
            view.supportClicks().subscribe { view.openSupport() },
            view.backClicks().subscribe { view.navigateBack() }
        )
    }

    private fun confirm(code: String) {
        // Input stays locked while the request runs and is unlocked only on failure, after a toast
        // with the generic error resource and the server's text parsed with Moshi; on success the
        // screen leaves.
        view.setInputEnabled(false)
        disposables.add(
            api.confirmRecoveryEmailCode(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    localState.token = response.token
                    // The token is saved before navigating, so it is already in local state when
                    // the PIN step starts.
                    view.navigateToPin()
                }) { e ->
                    view.showToast(R.string.wtf_error_oops, e.errorText(moshi))
                    view.setInputEnabled(true)
                }
        )
    }

    override fun onDestroy() = disposables.clear()

    private companion object {
        // "ABC-12" is 6 long and keeps submit off; "ABC-123" is 7 and turns it on.
        const val MASKED_CODE_LENGTH = 7
    }
}

/*
 * Drives the code confirmation screen. onCreate shows the target number and code length, keeps
 * Next off until the code has CODE_LENGTH characters, and lets a code read from the SMS fill the
 * field. Next sends the code with the number and country from args. On success the returned token
 * replaces the stored one before the screen moves to the PIN; on failure the input is enabled
 * again for another try. All subscriptions are held in disposables and end in onDestroy.
 */
package co.cyvevik.feature.onboarding.otprecovery.confirm

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.lib.networkingmodels.ConfirmVerificationCodeRequest
import co.cyvevik.lib.networkingmodels.PhoneNumber
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Phone change, step 3: the SMS code sent to the new number ([args] phoneNumberData), typed or
 * read from the SMS. Once the backend has it, the PIN confirms the change.
 */
class OtpRecoveryConfirmPresenter @Inject constructor(
    private val view: OtpRecoveryConfirmView,
    private val args: OtpRecoveryConfirmFragmentArgs,
    private val api: NeloApi,
    private val localState: NeloLocalState,
    private val moshi: Moshi
) : ActivityPresenter {

    /**
     * Holds both the view's event subscriptions and the in-flight request, so onDestroy stops
     * callbacks from reaching a destroyed view.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setDescription(args.phoneNumberData.number)
        view.setCodeLength(CODE_LENGTH)
        view.setNextEnabled(false)
        // "12345" leaves Next off, "123456" turns it on and a seventh character turns it off
        // again, because the comparison is exact.
        disposables.addAll(
            view.codeChanges().subscribe { view.setNextEnabled(it.length == CODE_LENGTH) },
            view.smsCodes().subscribe { view.setCode(it) },
            view.nextClicks().subscribe(::confirm),
            view.backClicks().subscribe { view.navigateBack() }
        )
    }

    /**
     * Input stays off while the request runs and is turned back on only on failure, because
     * success leaves the screen.
     */
    private fun confirm(code: String) {
        view.setInputEnabled(false)
        val phone = args.phoneNumberData
        // The request already subscribes on the io scheduler; observeOn moves the result to the
        // main thread for the view calls.
        disposables.add(
            api.confirmVerificationCode(ConfirmVerificationCodeRequest(PhoneNumber(phone.number, phone.countryIso2), code))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    localState.token = response.token
                    // The token is stored before navigating, so the interceptor attaches it to the
                    // PIN step's requests.
                    view.navigateToPin()
                }) { e ->
                    view.showToast(e.errorText(moshi), R.string.wtf_error_oops)
                    // The code the user typed stays in place, so they can correct it and press
                    // Next again.
                    view.setInputEnabled(true)
                }
        )
    }

    /**
     * clear() disposes everything but keeps the composite usable.
     */
    override fun onDestroy() = disposables.clear()

    private companion object {
        const val CODE_LENGTH = 6
    }
}

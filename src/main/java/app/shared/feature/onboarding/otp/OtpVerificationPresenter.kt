/*
 * Runs SMS-code entry for one phone number. Typed or SMS-read text fills the field, and Next
 * becomes usable at six characters. Next sends the number and code to the backend. Success stores
 * the returned token and routes by authAction; failure shows a toast and reopens input. Back and
 * support are plain navigation.
 */
package app.shared.feature.onboarding.otp

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.lib.networkingmodels.AuthAction
import co.cyvevik.lib.networkingmodels.ConfirmVerificationCodeRequest
import co.cyvevik.lib.networkingmodels.PhoneNumber
import co.cyvevik.lib.ui.phone.PhoneNumberData
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The SMS code for [phoneNumberData]: typed or read from the SMS, Next once it is complete. The
 * backend's answer keeps its step token and picks the way on: sign-up for a new number, log-in
 * for a known one.
 */
class OtpVerificationPresenter @Inject constructor(
    private val view: OtpVerificationView,
    private val phoneNumberData: PhoneNumberData,
    private val api: NeloApi,
    private val localState: NeloLocalState,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setDescription(phoneNumberData.number)
        // The field is capped at 6 characters, and Next is enabled only at exactly 6: "12345"
        // keeps it off, "123456" turns it on.
        view.setMaxLength(CODE_LENGTH)
        view.setNextEnabled(false)
        disposables.addAll(
            view.getOtpTextChanges().subscribe { view.setNextEnabled(it.length == CODE_LENGTH) },
            view.getSmsCodes().subscribe { view.setOtpText(it) },
            view.getNextClicks().subscribe(::confirm),
            view.getBackClicks().subscribe { view.navigateBack() },
            view.getSupportClicks().subscribe { view.navigateToSupportSheet(phoneNumberData) }
        )
    }

    private fun confirm(code: String) {
        // Input stays off while the request runs; only a failure turns it back on, since success
        // leaves the screen.
        view.setInputEnabled(false)
        val request = ConfirmVerificationCodeRequest(PhoneNumber(phoneNumberData.number, phoneNumberData.countryIso2), code)
        disposables.add(
            api.confirmVerificationCode(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    localState.token = response.token
                    // The token is already saved at this point; any authAction other than LOGIN
                    // starts sign-up with a fresh SignupData.
                    if (response.authAction == AuthAction.LOGIN) view.navigateToLogin() else view.navigateToSignup(SignupData())
                }) { e ->
                    view.showToast(e.errorText(moshi), R.string.wtf_error_oops)
                    // The toast gets the backend's error text next to the generic string, and
                    // re-enabled input lets the user correct the code.
                    view.setInputEnabled(true)
                }
        )
    }

    override fun onDestroy() = disposables.clear()

    private companion object {
        // Both the field's cap and the length that enables Next.
        const val CODE_LENGTH = 6
    }
}

/*
 * Runs the help sheet for one phone number. Resend asks for a new SMS code and then opens a fresh
 * code screen. Recover asks for a recovery code e-mailed for this number's account and then opens
 * the recovery screens. Support only opens the support screen. Both requests share the same
 * failure toast.
 */
package app.shared.feature.onboarding.otp.support

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.lib.networkingmodels.AccountRecoveryPhoneCreateEmailCodeRequest
import co.cyvevik.lib.networkingmodels.CreateVerificationCodeRequest
import co.cyvevik.lib.networkingmodels.PhoneNumber
import co.cyvevik.lib.ui.phone.PhoneNumberData
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Help for a code that did not arrive at [phoneNumberData]: resend it by SMS (then a fresh code
 * screen), recover the account onto a new number (a code is e-mailed to the account of this one,
 * then the recovery screens open), or support.
 */
class OtpSupportPresenter @Inject constructor(
    private val view: OtpSupportView,
    private val phoneNumberData: PhoneNumberData,
    private val api: NeloApi,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        disposables.addAll(
            view.getSendViaSmsClicks().subscribe { resend() },
            view.getSupportClicks().subscribe { view.openSupportScreen() },
            view.getRecoverAccountClicks().subscribe { recoverAccount() }
        )
    }

    private fun resend() {
        // smsOnly restricts the new code to SMS, and success opens a new code screen for the same
        // number.
        val request = CreateVerificationCodeRequest(PhoneNumber(phoneNumberData.number, phoneNumberData.countryIso2), smsOnly = true)
        // On failure the toast gets the generic string plus the backend's error text, and the
        // sheet stays where it is.
        disposables.add(
            api.createVerificationCode(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.navigateToOtpVerification(phoneNumberData) }) { e ->
                    view.showToast(R.string.wtf_error_oops, e.errorText(moshi))
                }
        )
    }

    private fun recoverAccount() {
        // The recovery screens open only after the e-mail code request succeeds.
        val request = AccountRecoveryPhoneCreateEmailCodeRequest(PhoneNumber(phoneNumberData.number, phoneNumberData.countryIso2))
        disposables.add(
            api.createPhoneRecoveryEmailCode(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.navigateToOtpRecovery() }) { e ->
                    view.showToast(R.string.wtf_error_oops, e.errorText(moshi))
                }
        )
    }

    /**
     * Clearing also cancels a request still in flight, so its navigation never runs.
     */
    override fun onDestroy() = disposables.clear()
}

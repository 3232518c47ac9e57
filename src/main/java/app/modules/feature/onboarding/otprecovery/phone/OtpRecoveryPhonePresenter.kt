/*
 * Checks each phone number the view emits, asks the api to send a verification code to it, and on
 * success passes the same PhoneNumberData to the confirm screen. Next is disabled while a request
 * runs and is enabled again only on failure. All subscriptions, including requests still running,
 * share one CompositeDisposable that onDestroy clears.
 */
package app.modules.feature.onboarding.otprecovery.phone

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.lib.networkingmodels.CreateVerificationCodeRequest
import co.cyvevik.lib.networkingmodels.PhoneNumber
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Phone change, step 2: the new number. Offers the device's numbers first; a submitted number
 * gets a verification code by SMS (for the recovery step), then its code screen opens.
 */
class OtpRecoveryPhonePresenter @Inject constructor(
    private val view: OtpRecoveryPhoneView,
    private val api: NeloApi,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs only on a fresh start, so the suggestions are not offered again after recreation
        // from saved state.
        if (savedInstanceState == null) view.suggestPhoneNumbers()
        disposables.add(view.phoneNumberClicks().subscribe { data ->
            if (data.number.isNullOrEmpty() || data.countryIso2.isNullOrEmpty()) {
                view.showToast(R.string.phone_entry_invalid_number, null)
                return@subscribe
            }
            view.setNextEnabled(false)
            disposables.add(
                api.createVerificationCode(CreateVerificationCodeRequest(PhoneNumber(data.number, data.countryIso2)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ view.navigateToConfirm(data) }) { e ->
                        view.showToast(R.string.wtf_error_oops, e.errorText(moshi))
                        // On success the button stays disabled because the screen navigates away.
                        view.setNextEnabled(true)
                    }
            )
        })
    }

    override fun onDestroy() = disposables.clear()
}

/*
 * Every subscription, including the request nested inside each submit, lives in one
 * CompositeDisposable that onDestroy clears.
 */
package app.core.feature.onboarding.phoneentry

import android.os.Bundle
import app.modules.common.base.lifecycle.FragmentEvent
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
 * Phone entry: offers the device's numbers once the screen starts; a submitted number (with a
 * supported calling code) gets a verification code by SMS, then the code screen opens for it.
 */
class PhoneEntryPresenter @Inject constructor(
    private val view: PhoneEntryView,
    private val api: NeloApi,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only on a fresh start, not a restore from saved state. firstElement takes just the first
        // START, so numbers are suggested once.
        if (savedInstanceState == null) {
            disposables.add(
                view.viewEvents().filter { it == FragmentEvent.START }.firstElement()
                    .subscribe { view.suggestPhoneNumbers() }
            )
        }
        disposables.add(view.phoneNumberSubmits().subscribe { data ->
            if (data.number.isNullOrEmpty() || data.countryIso2.isNullOrEmpty()) {
                view.showToast(R.string.phone_entry_invalid_number, null)
                return@subscribe
            }
            // Next stays off while the code is requested. Only a failure turns it back on, because
            // success leaves for the code screen.
            view.setNextEnabled(false)
            // The same submitted data goes on to the OTP screen, so that screen knows which number
            // got the code.
            disposables.add(
                api.createVerificationCode(CreateVerificationCodeRequest(PhoneNumber(data.number, data.countryIso2)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ view.navigateToOtpVerification(data) }) { e ->
                        view.showToast(R.string.wtf_error_oops, e.errorText(moshi))
                        view.setNextEnabled(true)
                    }
            )
        })
    }

    override fun onDestroy() = disposables.clear()
}

/*
 * Presenter for the waitlist screen. onCreate shows the message from the navigation arguments and
 * subscribes to three view streams. A join click sends a JoinWaitlistRequest built from
 * args.signupData. Success shows the returned confirmation in a modal, and dismissing that modal
 * opens phone entry. All subscriptions share one CompositeDisposable that onDestroy clears.
 */
package app.client.feature.onboarding.waitlist

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.feature.onboarding.waitlist.WaitlistFragmentArgs
import co.cyvevik.lib.address.data.toAddress
import co.cyvevik.lib.networkingmodels.GeoLocation
import co.cyvevik.lib.networkingmodels.JoinWaitlistRequest
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Joins the waitlist with the sign-up's name, address and location; the confirmation's sheet
 * leads back to phone entry.
 */
class WaitlistPresenter @Inject constructor(
    private val view: WaitlistView,
    private val args: WaitlistFragmentArgs,
    private val api: NeloApi,
    private val moshi: Moshi,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setMessage(args.message)
        // Join clicks trigger the network call, modal dismissal leads to phone entry, and back
        // simply goes back.
        disposables.addAll(
            view.joinClicks().subscribe { join() },
            view.modalDismissEvents().subscribe { view.openPhoneEntry() },
            view.backClicks().subscribe { view.goBack() },
        )
    }

    private fun join() {
        val data = args.signupData
        // Latitude and longitude are copied into locals so the null check below can smart-cast
        // them. A device location is sent only when both are present, and altitude may be null.
        val latitude = data.latitude
        val longitude = data.longitude
        val request = JoinWaitlistRequest(
            firstName = data.firstName!!,
            paternalLastName = data.paternalLastName!!,
            maternalLastName = data.maternalLastName,
            address = data.homeAddress?.toAddress(),
            deviceLocation = if (latitude != null && longitude != null) GeoLocation(latitude, longitude, data.altitude) else null
        )
        // The result is delivered on the main thread for the view calls. On failure, a toast shows
        // the generic error resource together with the text errorText derives using moshi.
        disposables.add(
            api.joinWaitlist(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showModal(it.confirmation) }, { error ->
                    view.showToast(R.string.wtf_error_oops, error.errorText(moshi))
                })
        )
    }

    /**
     * clear disposes every subscription, including any join request still in flight.
     */
    override fun onDestroy() = disposables.clear()
}

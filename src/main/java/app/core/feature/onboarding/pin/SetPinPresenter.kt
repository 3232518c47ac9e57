/*
 * A small state machine over firstPin keeps the first entry and asks for confirmation, and a
 * second entry either restarts on a mismatch or calls signup. signup builds a SignupRequest from
 * the fragment args and keeps the PIN in pin, so the retry button can send the same request again.
 * All subscriptions share one CompositeDisposable cleared in onDestroy.
 */
package app.core.feature.onboarding.pin

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorBody
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.onboarding.pin.SetPinFragmentArgs
import co.cyvevik.lib.address.data.toAddress
import co.cyvevik.lib.networkingmodels.DeviceState
import co.cyvevik.lib.networkingmodels.GeoLocation
import co.cyvevik.lib.networkingmodels.Occupation
import co.cyvevik.lib.networkingmodels.SignupErrorDetails
import co.cyvevik.lib.networkingmodels.SignupRequest
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import common.android.core.pin.PinEntryPromptStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The PIN is entered twice; when both match the account is created with everything the sign-up
 * gathered. A refused sign-up goes to the waitlist or the error screen; any other failure offers
 * a retry.
 */
class SetPinPresenter @Inject constructor(
    private val view: SetPinView,
    private val args: SetPinFragmentArgs,
    private val api: NeloApi,
    private val moshi: Moshi,
    private val localState: NeloLocalState,
    private val pinEntryPromptStream: PinEntryPromptStream,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()
    /**
     * Null while waiting for the first entry, and holds the first PIN while waiting for the
     * confirmation.
     */
    private var firstPin: String? = null
    /**
     * The last PIN sent to signup. It stays null until then, so retry does nothing before the
     * first attempt.
     */
    private var pin: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        view.connectInput()
        restart(R.string.signup_pin_create)
        disposables.addAll(
            view.pinChanges().subscribe(::onPin),
            view.retryClicks().subscribe { pin?.let(::signup) },
            view.backClicks().subscribe { view.navigateBack() },
        )
    }

    private fun restart(description: Int) {
        firstPin = null
        view.clearPin()
        view.setDescription(description, null)
    }

    private fun onPin(entered: String) {
        val first = firstPin
        // For example, entering 1234 then 1243 restarts with the mismatch text, while 1234 then
        // 1234 calls signup with 1234.
        when {
            first == null -> {
                firstPin = entered
                view.clearPin()
                view.setDescription(R.string.signup_pin_confirm, null)
            }
            first != entered -> restart(R.string.signup_pin_mismatch)
            else -> signup(entered)
        }
    }

    private fun signup(pin: String) {
        this.pin = pin
        val data = args.signupData
        // A location is sent only when both coordinates exist, and altitude may be null on its
        // own.
        val latitude = data.latitude
        val longitude = data.longitude
        // email, occupation, curp and homeAddress must be set by earlier steps, or the !! throws.
        // occupation must also name an Occupation constant, or valueOf throws.
        val request = SignupRequest(
            pin = pin,
            email = data.email!!,
            occupation = Occupation.valueOf(data.occupation!!),
            deviceState = DeviceState(
                location = if (latitude != null && longitude != null) GeoLocation(latitude, longitude, data.altitude) else null,
                locationMocked = data.isLocationMocked
            ),
            curp = data.curp!!,
            birthCountryIso = data.birthCountryIso,
            address = data.homeAddress!!.toAddress()
        )
        view.setLoading(true)
        disposables.add(
            api.signup(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    localState.token = response.token
                    // The session token and user id are stored before the prompt stream hears that
                    // the PIN was entered and the next screen opens.
                    localState.userId = response.userUuid
                    pinEntryPromptStream.onPinEntered()
                    view.navigateToIdentityVerification()
                }, { error ->
                    val details = error.errorBody<SignupErrorDetails>(moshi)
                    when {
                        // Waitlist wins over blocked when both flags are set. The waitlist gets
                        // the sign-up data with the PIN added.
                        details?.shouldWaitlist == true -> view.navigateToWaitlist(details.message, data.copy(pin = pin))
                        details?.signupBlocked == true -> view.showError(details.message)
                        else -> {
                            view.setLoading(false)
                            // Only this branch turns loading off, and the modal is shown with its
                            // negative button.
                            view.showModalMessage(R.string.wtf_error_oops, details?.message, true)
                        }
                    }
                })
        )
    }

    override fun onDestroy() = disposables.clear()
}

/*
 * Runs the location step. A share click fetches one fix through DeviceLocation, and the button and
 * indicator reflect the fetch. A mock fix goes to its own error screen, and a real one goes on to
 * location search with the coordinates added to the signup data.
 */
package app.modules.onboarding.ui.location

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.nelo.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Takes one fix of the device's location; a mock location is refused on its own screen.
 */
class LocationEntryPresenter @Inject constructor(
    private val view: LocationEntryView,
    private val args: LocationEntryFragmentArgs,
    private val deviceLocation: DeviceLocation,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.showStep()
        disposables.addAll(
            view.shareClicks.subscribe { share() },
            view.backClicks.subscribe { view.navigateBack() },
        )
    }

    @Suppress("DEPRECATION")
    private fun share() {
        // Share stays disabled during the fetch, so a second click cannot start a second request.
        view.setShareEnabled(false)
        view.setFetchingIndicatorVisible(true)
        // doFinally restores the button and indicator after success, failure or disposal; any
        // failure, including a refused permission or location being off, shows the same toast.
        disposables.add(
            deviceLocation.currentLocation()
                .doFinally {
                    view.setFetchingIndicatorVisible(false)
                    view.setShareEnabled(true)
                }
                .subscribe({ location ->
                    if (location.isFromMockProvider) {
                        view.navigateToMockedError()
                    } else {
                        // Altitude is null when the fix has none; isLocationMocked is false
                        // because mock fixes never reach this branch.
                        view.navigateToLocationSearch(
                            args.signupData.copy(
                                latitude = location.latitude,
                                longitude = location.longitude,
                                altitude = location.altitude.takeIf { location.hasAltitude() },
                                isLocationMocked = false
                            )
                        )
                    }
                }, { view.showToast(R.string.signup_location_failed) })
        )
    }

    override fun onDestroy() = disposables.clear()
}

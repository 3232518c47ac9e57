/*
 * Produces one location fix, asking for ACCESS_FINE_LOCATION first when the app does not hold it.
 * A refusal fails with SecurityException. Otherwise the first enabled provider gives one update on
 * the main looper. The permission launcher is registered at construction, tied to the fragment it
 * is injected with.
 */
package app.modules.onboarding.ui.location

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import co.cyvevik.feature.onboarding.location.LocationEntryFragment
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

/**
 * One current fix from the device's LocationManager, asking for the location permission first
 * when the app does not hold it. Made when the fragment is injected (before it is created), which
 * is when a fragment may register for the permission's result.
 */
class DeviceLocation @Inject constructor(private val fragment: LocationEntryFragment) {

    private val permissionResults = PublishSubject.create<Boolean>()
    /**
     * The launcher is registered in the constructor because a result launcher must exist before
     * the fragment is created; each result is pushed into the subject.
     */
    private val permissionRequest =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission(), permissionResults::onNext)

    /** The next fix; fails with SecurityException when the permission is refused. */
    fun currentLocation(): Single<Location> = permission().flatMap { granted ->
        if (granted) fix() else Single.error(SecurityException("Location permission refused"))
    }

    /**
     * The permission is checked when currentLocation is called, not on subscription. When it is
     * missing, the request launches on subscription, so the Single takes the first result after
     * that launch.
     */
    private fun permission(): Single<Boolean> =
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            Single.just(true)
        } else {
            permissionResults.firstOrError().doOnSubscribe { permissionRequest.launch(PERMISSION) }
        }

    @Suppress("DEPRECATION", "MissingPermission")
    private fun fix(): Single<Location> = Single.create { emitter ->
        val manager = fragment.requireContext().getSystemService(LocationManager::class.java)
        // GPS is preferred, then network; with neither enabled the Single fails at once and no
        // update is requested.
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { manager.isProviderEnabled(it) }
            ?: return@create emitter.onError(IllegalStateException("Location is off"))
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) = emitter.onSuccess(location)
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
            override fun onProviderEnabled(provider: String) = Unit
            override fun onProviderDisabled(provider: String) = Unit
        }
        // The listener answers on the main looper, and the first fix completes the Single.
        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper())
        // Disposing before a fix arrives unregisters the listener.
        emitter.setCancellable { manager.removeUpdates(listener) }
    }

    private companion object {
        const val PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
    }
}

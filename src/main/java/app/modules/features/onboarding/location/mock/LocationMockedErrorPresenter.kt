/*
 * Presenter of the mock-location error screen: while the screen exists, every click of its button
 * navigates back, and the subscription is dropped on destroy.
 */
package app.modules.features.onboarding.location.mock

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/** Its one button goes back to the location step. */
class LocationMockedErrorPresenter @Inject constructor(
    private val view: LocationMockedErrorView,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        disposables.add(view.buttonClicks().subscribe { view.navigateBack() })
    }

    /**
     * clear leaves the container usable, so a later onCreate can subscribe again.
     */
    override fun onDestroy() = disposables.clear()
}

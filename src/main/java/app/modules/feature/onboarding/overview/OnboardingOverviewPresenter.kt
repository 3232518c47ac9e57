/*
 * Sets up the terms links once at creation and turns every Next click into navigation to phone
 * entry. The single subscription is disposed in onDestroy.
 */
package app.modules.feature.onboarding.overview

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The first screen: its terms links open, Next goes on to phone entry.
 */
class OnboardingOverviewPresenter @Inject constructor(
    private val view: OnboardingOverviewView
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // There is no saved-state check, so this runs again after recreation.
        view.enableTermsLinks()
        disposables.add(view.nextClicks().subscribe { view.navigateToPhoneEntry() })
    }

    override fun onDestroy() = disposables.clear()
}

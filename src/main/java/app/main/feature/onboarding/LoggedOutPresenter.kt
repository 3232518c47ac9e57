/*
 * Asks the view to set up navigation once, when the activity is created; it keeps no
 * subscriptions, so it needs no teardown.
 */
package app.main.feature.onboarding

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import javax.inject.Inject

/**
 * Host of the logged-out screens: sets up their navigation graph when the activity is created.
 */
class LoggedOutPresenter @Inject constructor(private val view: LoggedOutView) : ActivityPresenter {

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setupNavigation()
    }
}

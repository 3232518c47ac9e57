package app.shared.main.splash

import co.cyvevik.core.mvp.ActivityPresenter
import javax.inject.Inject

/** The splash activity's presenter: the hosted MainSplashFragment decides the route. */
class MainSplashPresenter @Inject constructor() : ActivityPresenter

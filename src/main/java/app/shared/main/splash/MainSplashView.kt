package app.shared.main.splash

/** The splash activity only hosts MainSplashFragment, which does the routing. */
interface MainSplashView

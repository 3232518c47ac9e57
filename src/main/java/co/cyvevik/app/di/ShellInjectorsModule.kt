/*
 * Registers the dagger.android injectors for the app shell's activities, the splash fragment and
 * the push service. The splash activity and the splash fragment get separate subcomponents, each
 * binding its own View interface. Offboarding and the two PIN-unlock activities take their modules
 * from other packages. The nested modules are public like this class and are used only by the
 * entries above them.
 */
package co.cyvevik.app.di

import app.modules.main.offboarding.OffboardingModule
import app.modules.main.pin.foreground.ForegroundPinUnlockModule
import app.modules.main.pin.loggedin.LoggedInPinUnlockModule
import app.shared.main.splash.MainSplashFragmentView
import app.shared.main.splash.MainSplashView
import co.cyvevik.nelo.offboarding.OffboardingActivity
import co.cyvevik.nelo.pin.foreground.ForegroundPinUnlockActivity
import co.cyvevik.nelo.pin.loggedin.LoggedInPinUnlockActivity
import co.cyvevik.nelo.push.MessagingService
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.nelo.splash.MainSplashFragment
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** @ContributesAndroidInjector entries of the app shell: splash, logged-in main, PIN unlock, offboarding, push. */
@Module
abstract class ShellInjectorsModule {

    @ContributesAndroidInjector(modules = [MainSplashModule::class])
    abstract fun mainSplashActivity(): MainSplashActivity

    @ContributesAndroidInjector(modules = [MainSplashFragmentModule::class])
    abstract fun mainSplashFragment(): MainSplashFragment

    @ContributesAndroidInjector(modules = [OffboardingModule::class])
    abstract fun offboardingActivity(): OffboardingActivity

    @ContributesAndroidInjector(modules = [LoggedInPinUnlockModule::class])
    abstract fun loggedInPinUnlockActivity(): LoggedInPinUnlockActivity

    @ContributesAndroidInjector(modules = [ForegroundPinUnlockModule::class])
    abstract fun foregroundPinUnlockActivity(): ForegroundPinUnlockActivity

    /**
     * With no modules, the service's subcomponent only binds the service itself. Its injected
     * members can therefore take only what the parent component offers.
     */
    @ContributesAndroidInjector
    abstract fun messagingService(): MessagingService

    @Module
    abstract class MainSplashModule {
        /**
         * This lets the splash activity's presenter receive the activity as MainSplashView. The
         * splash fragment's sibling subcomponent does not see this binding.
         */
        @Binds abstract fun view(activity: MainSplashActivity): MainSplashView
    }

    @Module
    abstract class MainSplashFragmentModule {
        /**
         * This is kept apart from MainSplashModule because each injector entry installs only the
         * module it names.
         */
        @Binds abstract fun view(fragment: MainSplashFragment): MainSplashFragmentView
    }
}

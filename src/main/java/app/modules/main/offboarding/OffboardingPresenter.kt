/*
 * Wires the offboarding screen: the view's loading state drives the progress indicator, and a
 * completion event sends the user to the splash. The page load starts last. The module supplies
 * the activity both as the view and as the Context that OffboardingWebView is injected with.
 */
package app.modules.main.offboarding

import android.content.Context
import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.nelo.offboarding.OffboardingActivity
import dagger.Binds
import dagger.Module
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/** Loads the migration page once, shows progress while it loads, and returns to the splash when it is done. */
class OffboardingPresenter @Inject constructor(private val view: OffboardingView) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        disposables.add(view.loadingChanges().subscribe(view::showProgress))
        disposables.add(view.completeEvents().subscribe { view.navigateToSplash() })
        // The load starts after the subscriptions so that the events it produces already have a
        // subscriber.
        view.loadWebPage()
    }

    override fun onDestroy() = disposables.clear()
}

@Module
abstract class OffboardingModule {

    @Binds
    abstract fun view(activity: OffboardingActivity): OffboardingView

    @Binds
    abstract fun context(activity: OffboardingActivity): Context
}

/*
 * Presenter for the legal screen: on create it fills the toolbar and version line, then routes
 * each menu choice and the toolbar's back tap to the view; LegalModule gives Dagger the fragment
 * as that view.
 */
package app.main.feature.legal

import android.os.Bundle
import co.cyvevik.core.config.NeloBuildConfig
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.feature.legal.LegalFragment
import dagger.Binds
import dagger.Module
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/** The app's version and its legal pages: privacy policy, terms and the open-source licences. */
class LegalPresenter @Inject constructor(
    private val view: LegalView,
    private val buildConfig: NeloBuildConfig
) : ActivityPresenter {

    /**
     * Holds both click subscriptions so onDestroy can drop them together; clear leaves the
     * container usable if onCreate runs again.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setupToolbar()
        view.showVersion(buildConfig.versionCode, buildConfig.versionName, buildConfig.flavor)
        disposables.add(view.menuClicks().subscribe {
            when (it) {
                LegalMenuItem.PRIVACY_POLICY -> view.openPrivacyPolicy()
                LegalMenuItem.SOFTWARE_LICENSES -> view.openSoftwareLicenses()
                LegalMenuItem.TERMS_AND_CONDITIONS -> view.openTermsAndConditions()
            }
        })
        disposables.add(view.toolbarNavigationClicks().subscribe { view.navigateBack() })
    }

    override fun onDestroy() = disposables.clear()
}

@Module
abstract class LegalModule {
    /**
     * Binds makes every request for LegalView receive the injected LegalFragment.
     */
    @Binds
    abstract fun view(fragment: LegalFragment): LegalView
}

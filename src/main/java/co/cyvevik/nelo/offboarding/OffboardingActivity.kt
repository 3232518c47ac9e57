/*
 * Shows the offboarding page in an injected web view that is added to the inflated layout, with a
 * progress bar toggled by showProgress. The web view supplies the bearer token and app
 * configuration sent as request headers. Its complete and loading streams are passed through
 * unchanged, and navigateToSplash restarts the app at the splash screen in a fresh task.
 */
package co.cyvevik.nelo.offboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import co.cyvevik.core.mvp.ActivityPresenter
import app.modules.core.mvp.BaseActivity
import app.modules.main.databinding.OffboardingViewBinding
import app.modules.main.offboarding.OffboardingPresenter
import app.modules.main.offboarding.OffboardingView
import app.modules.main.offboarding.web.OffboardingWebView
import co.cyvevik.nelo.splash.MainSplashActivity
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class OffboardingActivity : BaseActivity(), OffboardingView {

    @Inject
    lateinit var presenter: OffboardingPresenter

    @Inject
    lateinit var offboardingWebView: OffboardingWebView

    private lateinit var binding: OffboardingViewBinding

    override fun createPresenter(savedInstanceState: Bundle?): ActivityPresenter {
        binding = OffboardingViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The web view is added after setContentView, which makes it the root's last child.
        binding.root.addView(offboardingWebView)
        return presenter
    }

    override fun showProgress(show: Boolean) {
        binding.offboardingProgressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun loadWebPage() {
        val token = offboardingWebView.token
        val appConfig = offboardingWebView.appConfig
        // These headers go with the initial page request. The version code is converted to a
        // string because every header value must be a string.
        val headers = mapOf(
                "Authorization" to "Bearer $token",
                "x-app-version" to appConfig.appVersion,
                "x-app-version-code" to appConfig.appVersionCode.toString(),
                "x-device-platform" to appConfig.devicePlatform
        )
        offboardingWebView.loadUrl("https://migration.example", headers)
    }

    override fun completeEvents(): Observable<Unit> = offboardingWebView.completeEvents

    override fun loadingChanges(): Observable<Boolean> = offboardingWebView.loadingChanges

    override fun navigateToSplash() {
        Intent(this, MainSplashActivity::class.java).apply {
            // Clearing the task removes this activity and everything beneath it from the back
            // stack.
            flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
        }
    }
}

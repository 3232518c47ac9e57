/*
 * Shows a URL either in an in-app WebView screen or in a Custom Tab, and serves as the view for an
 * injected presenter. The companion's open functions are the entry points. When a Custom Tab is
 * requested and some app that handles the URL also exposes the Custom Tabs service, openCustomTab
 * launches it. Otherwise WebViewActivity is started with the title and URL as extras. Once
 * started, createPresenter builds the layout and returns the presenter, and the remaining
 * overrides are the screen hooks it exposes.
 */
package co.cyvevik.lib.web_view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabColorSchemeParams
import co.cyvevik.lib.ui.ColorResolver
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import co.cyvevik.nelo.R
import com.google.android.material.appbar.MaterialToolbar
import co.cyvevik.core.mvp.ActivityPresenter
import app.modules.core.mvp.BaseActivity
import co.cyvevik.lib.ui.navigationClicks
import common.android.core.webview.LoadingWebViewClient
import common.android.core.webview.WebViewPresenter
import common.android.core.webview.WebViewView
import common.android.core.webview.databinding.WebViewViewBinding
import javax.inject.Inject
import io.reactivex.rxjava3.core.Observable

class WebViewActivity : BaseActivity(), WebViewView, LoadingWebViewClient.Listener {

    /**
     * Assigned only in createPresenter, like toolbar; reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: WebViewViewBinding

    lateinit var toolbar: MaterialToolbar

    @Inject lateinit var presenter: WebViewPresenter

    @Inject lateinit var loadingWebViewClient: LoadingWebViewClient

    init {
        // Turns off the base activity's default behavior for this screen.
        defaultBehaviorEnabled = false
    }

    /**
     * Inflates the layout, caches the toolbar from the included toolbar binding and attaches the
     * injected client to the WebView before returning the presenter. It must run before any view
     * override below, because binding and toolbar are lateinit and assigned only here.
     */
    override fun createPresenter(savedInstanceState: Bundle?): ActivityPresenter {
        binding = WebViewViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar = binding.webViewToolbar.uiToolbar
        // The client is attached before any loadUrl call, so every page load goes through it.
        binding.webViewWebView.webViewClient = loadingWebViewClient
        // JavaScript is enabled for every page shown on this screen, whatever its host.
        binding.webViewWebView.settings.javaScriptEnabled = true
        return presenter
    }

    override fun showProgressBar() {
        binding.webViewProgressBar.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        binding.webViewProgressBar.visibility = View.GONE
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun loadUrl(url: String) {
        binding.webViewWebView.loadUrl(url)
    }

    /**
     * Emits Unit for each tap on the toolbar's navigation icon.
     */
    override fun navigationClicks(): Observable<Unit> = toolbar.navigationClicks()

    override fun close() {
        finish()
    }

    companion object {
        fun open(activity: Activity, url: String, title: String? = null, useChromeCustomTab: Boolean = false) {
            var openedWithCustomTab = false
            if (useChromeCustomTab) {
                // Prefer a Custom Tab when an app that handles the URL also provides the Custom Tabs service.
                val mainIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Lists every activity that can view the URL and keeps only those whose package
                // also resolves the Custom Tabs connection service. An empty result means no app
                // can host a Custom Tab, so the WebView screen is used instead.
                val hasActiveChrome = activity.packageManager.queryIntentActivities(mainIntent, 0)
                        .filter {
                            val serviceIntent = Intent()
                            serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
                            serviceIntent.setPackage(it.activityInfo.packageName)
                            activity.packageManager.resolveService(serviceIntent, 0) != null
                        }.isNotEmpty()
                if (hasActiveChrome) {
                    openedWithCustomTab = true
                    openCustomTab(activity, url)
                }
            }
            // The intent is built in both cases but started only when no Custom Tab was opened, so
            // exactly one of the two screens appears.
            val webViewIntent = Intent(activity, WebViewActivity::class.java)
            webViewIntent.putExtra("web_view_toolbar_title_extra", title)
            webViewIntent.putExtra("web_view_url_extra", url)
            if (!openedWithCustomTab) {
                activity.startActivity(webViewIntent)
            }
        }

        fun openCustomTab(context: Context, url: String) {
            val defaultColors = CustomTabColorSchemeParams.Builder()

            // ORing with 0xff000000 forces the alpha byte to full. A translucent surface colour
            // such as 0x00FFFFFF becomes the opaque 0xFFFFFFFF, and the RGB bits stay unchanged.
            defaultColors.setToolbarColor(ColorResolver.fetchColor(context, R.attr.colorSurface).or(0xff000000.toInt()))
            val closeButton = AppCompatResources.getDrawable(context, R.drawable.ic_nelo_navigation_back)

            val intentBuilder = CustomTabsIntent.Builder()
                    .setDefaultColorSchemeParams(defaultColors.build())
                    .setShowTitle(true)
                    .setInstantAppsEnabled(true)
            // If the drawable cannot be loaded, the Custom Tab keeps its own default close icon.
            if (closeButton != null) {
                val closeButtonBitmap = closeButton.toBitmap()
                intentBuilder.setCloseButtonIcon(closeButtonBitmap)
            }
            val customTabsIntent = intentBuilder.build()
            // The URL goes onto the underlying intent, and the builder's start animation bundle is
            // passed with it.
            customTabsIntent.intent.data = Uri.parse(url)
            ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle)
        }

        /**
         * Follows the same flow as open, but each context lookup goes through requireContext,
         * which throws IllegalStateException if the fragment is not attached. The WebView screen
         * is started from the fragment itself.
         */
        fun openFromFragment(fragment: Fragment, url: String, title: String? = null, useChromeCustomTab: Boolean = false) {
            var openedWithCustomTab = false
            if (useChromeCustomTab) {
                val mainIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                val hasActiveChrome = fragment.requireContext().packageManager.queryIntentActivities(mainIntent, 0)
                        .filter {
                            val serviceIntent = Intent()
                            serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
                            serviceIntent.setPackage(it.activityInfo.packageName)
                            fragment.requireContext().packageManager.resolveService(serviceIntent, 0) != null
                        }.isNotEmpty()
                if (hasActiveChrome) {
                    openedWithCustomTab = true
                    openCustomTab(fragment.requireContext(), url)
                }
            }
            val webViewIntent = Intent(fragment.context, WebViewActivity::class.java)
            webViewIntent.putExtra("web_view_toolbar_title_extra", title)
            webViewIntent.putExtra("web_view_url_extra", url)
            if (!openedWithCustomTab) {
                fragment.startActivity(webViewIntent)
            }

        }
    }
}

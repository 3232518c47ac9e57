/*
 * A JavaScript-enabled web view that turns page callbacks into two streams. Page starts and
 * finishes become loading true and false, and the script's complete call becomes a completion
 * event. It also holds the stored token and the build's version, version code and platform.
 */
package app.modules.main.offboarding.web

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import co.cyvevik.core.config.NeloBuildConfig
import co.cyvevik.core.storage.NeloLocalState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

/**
 * The migration page's web view, with the session and app details its first request carries. The
 * page reports that the user is done by calling `NeloOffboarding.complete()` from its script.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class OffboardingWebView @Inject constructor(
    context: Context,
    localState: NeloLocalState,
    buildConfig: NeloBuildConfig
) : WebView(context) {

    /** The app details the page is told about. */
    class AppConfig(val appVersion: String, val appVersionCode: Int, val devicePlatform: String)

    val token: String = localState.token.orEmpty()
    val appConfig = AppConfig(buildConfig.versionName, buildConfig.versionCode, buildConfig.devicePlatform)

    private val completions = PublishSubject.create<Unit>()
    private val loading = PublishSubject.create<Boolean>()

    /**
     * The subjects are exposed through hide() so that subscribers can read the events but cannot
     * emit them.
     */
    val completeEvents: Observable<Unit> = completions.hide()
    val loadingChanges: Observable<Boolean> = loading.hide()

    init {
        settings.javaScriptEnabled = true
        /**
         * The bridge method runs on a WebView background thread, so it posts to the view's thread
         * before emitting, and subscribers get the event there.
         */
        addJavascriptInterface(object {
            @JavascriptInterface
            fun complete() = post { completions.onNext(Unit) }
        }, "NeloOffboarding")
        webViewClient = object : WebViewClient() {
            // This fires on every page start, so redirects and later pages each switch loading on
            // again.
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = loading.onNext(true)
            override fun onPageFinished(view: WebView, url: String?) = loading.onNext(false)
        }
    }
}

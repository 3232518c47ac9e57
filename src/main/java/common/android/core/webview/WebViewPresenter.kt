/*
 * Drives the web view screen from its start intent and wires its Dagger graph, binding the
 * activity as view, intent source and loading listener.
 */
package common.android.core.webview

import android.content.Intent
import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.web_view.WebViewActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/** Opens the page the screen was started with, under its title when it has one; back closes it. */
class WebViewPresenter @Inject constructor(
    private val view: WebViewView,
    private val intent: Intent
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getStringExtra("web_view_toolbar_title_extra")?.let(view::setToolbarTitle)
        // A missing URL extra loads an empty string.
        view.loadUrl(intent.getStringExtra("web_view_url_extra").orEmpty())
        disposables.add(view.navigationClicks().subscribe { view.close() })
    }

    /**
     * clear disposes the subscriptions but leaves the container usable.
     */
    override fun onDestroy() = disposables.clear()
}

@Module
abstract class WebViewModule {

    /**
     * WebViewActivity must implement WebViewView for this binding.
     */
    @Binds
    abstract fun view(activity: WebViewActivity): WebViewView

    companion object {
        @Provides
        fun intent(activity: WebViewActivity): Intent = activity.intent

        /**
         * The activity must also implement LoadingWebViewClient.Listener.
         */
        @Provides
        fun loadingWebViewClient(activity: WebViewActivity) = LoadingWebViewClient(activity)
    }
}

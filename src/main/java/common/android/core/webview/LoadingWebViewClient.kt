/*
 * Drives a progress indicator from WebView page loads: shown when a page starts, hidden when it
 * finishes.
 */
package common.android.core.webview

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/** Tells [listener] while a page loads. */
class LoadingWebViewClient(private val listener: Listener) : WebViewClient() {

    /**
     * WebViewActivity implements it, as WebViewModule shows.
     */
    interface Listener {
        fun showProgressBar()
        fun hideProgressBar()
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = listener.showProgressBar()

    override fun onPageFinished(view: WebView, url: String?) = listener.hideProgressBar()
}

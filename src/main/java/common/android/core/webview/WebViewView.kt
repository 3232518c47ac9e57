/*
 * Methods a web page screen gives its presenter: progress bar, toolbar title, URL loading,
 * navigation clicks and closing.
 */
package common.android.core.webview

import io.reactivex.rxjava3.core.Observable

interface WebViewView {
    fun showProgressBar()
    fun hideProgressBar()
    fun setToolbarTitle(title: String)
    fun loadUrl(url: String)
    fun navigationClicks(): Observable<Unit>
    fun close()
}

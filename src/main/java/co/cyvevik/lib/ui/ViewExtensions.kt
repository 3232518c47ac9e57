/*
 * Small view helpers: optional text that hides its view, and toolbar navigation clicks as an
 * Observable.
 */
package co.cyvevik.lib.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.appcompat.navigationClicks as toolbarNavigationClicks


/**
 * Sets the text and shows the view, or hides it when there is no text.
 */
fun TextView.setOptionalText(text: CharSequence?) {
    this.text = text
    // An empty string hides the view as null does; GONE also frees its layout space.
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/**
 * Clicks on the toolbar's navigation icon.
 */
fun Toolbar.navigationClicks(): Observable<Unit> = toolbarNavigationClicks()

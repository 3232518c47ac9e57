package app.core.lib.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import co.cyvevik.lib.ui.ColorResolver
import co.cyvevik.lib.ui.setOptionalText
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.view.clicks as viewClicks

fun TextView.bind(text: CharSequence?) = setOptionalText(text)

fun View.clicks(): Observable<Unit> = viewClicks()

fun Context.resolveColor(@AttrRes attr: Int): Int = ColorResolver.fetchColor(this, attr)

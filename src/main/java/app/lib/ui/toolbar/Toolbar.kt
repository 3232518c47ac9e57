package app.lib.ui.toolbar

import androidx.appcompat.widget.Toolbar
import co.cyvevik.lib.ui.navigationClicks
import io.reactivex.rxjava3.core.Observable

fun Toolbar.navigationIconClicks(): Observable<Unit> = navigationClicks()

/*
 * The contract LoggedInMainPresenter drives: tab selections and destination changes come in; graph
 * start, bar visibility and badges go out.
 */
package app.modules.main.loggedin

import androidx.annotation.IdRes
import io.reactivex.rxjava3.core.Observable

/**
 * The logged-in shell: a bottom navigation whose item ids are the ids of the tabs' start
 * destinations in the logged-in graph.
 */
interface LoggedInMainView {
    fun itemSelections(): Observable<Int>
    fun updateBadges(tabIds: List<Int>)
    fun setNavigationVisibility(tab: Int?, visible: Boolean): Unit?
    fun setupNavGraph(@IdRes destinationId: Int)
    fun destinationChanges(): Observable<Int>
}

/*
 * Shows or hides a bottom navigation item's badge, creating the badge first if the item has none.
 */
package app.modules.core.view

import androidx.annotation.IdRes
import com.google.android.material.bottomnavigation.BottomNavigationView

fun setBadgeVisible(view: BottomNavigationView, @IdRes itemId: Int, visible: Boolean) {
    view.getOrCreateBadge(itemId).isVisible = visible
}

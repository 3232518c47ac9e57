/*
 * Keeps a showing count for each tooltip in private preferences. Callers check shouldBeShown, and
 * call recordShowing when they show the tooltip.
 */
package app.modules.lib.tooltip.manager

import android.app.Application
import android.content.Context
import app.modules.lib.tooltip.TooltipKey
import javax.inject.Inject

/**
 * Counts how often each tooltip was shown, in SharedPreferences, so a tooltip can be limited to a
 * number of showings across launches.
 */
class TooltipManager @Inject constructor(application: Application) {

    private val preferences = application.getSharedPreferences("tooltips", Context.MODE_PRIVATE)

    /**
     * With limit 3, counts 0 to 2 allow a showing. After the third recordShowing the count is 3,
     * and this returns false.
     */
    fun shouldBeShown(key: TooltipKey, limit: Int): Boolean = preferences.getInt(key.name, 0) < limit

    fun recordShowing(key: TooltipKey) {
        preferences.edit().putInt(key.name, preferences.getInt(key.name, 0) + 1).apply()
    }
}

// Stand-in for the Datadog Android SDK 1.x GlobalRum (com.datadog.android, not served here):
// registerIfAbsent, as this app calls it.
package com.datadog.android.rum

object GlobalRum {
    private var monitor: RumMonitor? = null

    /** Keeps [monitor] as the process-wide one unless one is already kept; true when it was kept. */
    @JvmStatic
    @Synchronized
    fun registerIfAbsent(monitor: RumMonitor): Boolean {
        if (this.monitor != null) return false
        this.monitor = monitor
        return true
    }
}

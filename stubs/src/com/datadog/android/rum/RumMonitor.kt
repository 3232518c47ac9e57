// Stand-in for the Datadog Android SDK 1.x RumMonitor (com.datadog.android, not served here):
// the type and its builder, as this app calls them. It records nothing.
package com.datadog.android.rum

interface RumMonitor {
    class Builder {
        fun build(): RumMonitor = object : RumMonitor {}
    }
}

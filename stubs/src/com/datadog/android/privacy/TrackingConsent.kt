// Stand-in for the Datadog Android SDK 1.x TrackingConsent (com.datadog.android, not served here).
package com.datadog.android.privacy

enum class TrackingConsent {
    /**
     * Only GRANTED exists here; Datadog also has NOT_GRANTED and PENDING.
     */
    GRANTED
}

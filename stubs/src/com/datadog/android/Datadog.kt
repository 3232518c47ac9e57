// Stand-in for the Datadog Android SDK 1.x (com.datadog.android, not served here): initialize,
// as this app calls it. Nothing is sent anywhere; the arguments are kept.
package com.datadog.android

import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent

object Datadog {
    private var credentials: Credentials? = null
    private var configuration: Configuration? = null
    private var trackingConsent: TrackingConsent? = null

    @JvmStatic
    fun initialize(
        context: Context,
        credentials: Credentials,
        configuration: Configuration,
        trackingConsent: TrackingConsent
    ) {
        // A later call replaces the stored values, whereas Datadog ignores every call after the
        // first.
        this.credentials = credentials
        this.configuration = configuration
        this.trackingConsent = trackingConsent
    }
}

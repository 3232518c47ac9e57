// Stand-in for the Datadog Android SDK 1.x Credentials (com.datadog.android, not served here).
package com.datadog.android.core.configuration

/** What identifies the app to Datadog: its client token, environment, variant and RUM application. */
data class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?
)

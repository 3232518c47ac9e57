// Stand-in for the Lokalise Android SDK (co.lokalise.android.sdk, not served here): init,
// setPreRelease and updateTranslations, as this app calls them. No translations are fetched: the
// app shows its own string resources.
package co.lokalise.android.sdk

import android.content.Context

object LokaliseSDK {
    private var projectId: String? = null
    private var preRelease = false

    @JvmStatic
    fun init(sdkToken: String, projectId: String, context: Context) {
        // The token and context are ignored, and no translations are downloaded.
        this.projectId = projectId
    }

    @JvmStatic
    fun setPreRelease(preRelease: Boolean) {
        this.preRelease = preRelease
    }

    /** Would fetch the project's latest translations; there is no Lokalise service here. */
    @JvmStatic
    fun updateTranslations() {
    }
}

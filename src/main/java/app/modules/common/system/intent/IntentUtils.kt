/*
 * Builds view intents for links; a null url becomes an empty Uri, and the store page intent uses
 * the running app's package name.
 */
package app.modules.common.system.intent

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentUtils {

    fun urlIntent(url: String?): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.orEmpty()))

    /**
     * The app's store listing on the web, which a browser can always open.
     */
    fun fallbackIntent(context: Context): Intent =
        urlIntent("https://play.google.com/store/apps/details?id=${context.packageName}")
}

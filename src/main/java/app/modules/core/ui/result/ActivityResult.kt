package app.modules.core.ui.result

import android.content.Intent

/**
 * A result delivered to a fragment's onActivityResult.
 */
data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

package co.cyvevik.nelo.pin.foreground

import android.app.Activity

/**
 * Build placeholder, not app code: AppLifecycleObserver names ForegroundPinUnlockActivity, whose
 * own file (ForegroundPinUnlockActivity.kt) is still on build/excluded.txt. Delete this file when
 * that one comes off the list.
 */
class ForegroundPinUnlockActivity : Activity()

package co.cyvevik.nelo.pin.loggedin

import android.app.Activity

/** Placeholder until LoggedInPinUnlockActivity.kt joins the build (it is on build/excluded.txt); delete then. */
class LoggedInPinUnlockActivity : Activity()

package co.cyvevik.feature.onboarding

import android.app.Activity

/** Placeholder until LoggedOutMainActivity.kt joins the build (it is on build/excluded.txt); delete then. */
class LoggedOutMainActivity : Activity()

package co.cyvevik.nelo.offboarding

import android.app.Activity

/** Placeholder until OffboardingActivity.kt joins the build (it is on build/excluded.txt); delete then. */
class OffboardingActivity : Activity()

package app.shared.lib.ui

import co.cyvevik.nelo.R

/**
 * The custom views' attribute sets (res/values/attrs_base.xml), read by index.
 */
object Styleables {
    /** 0 numberEntryBiometricEnabled, 1 numberEntryForgotEnabled. */
    val NumberEntryView: IntArray = R.styleable.NumberEntryView

    /** 0 progressCornerRadius, 1 progressFillFromBottom, 2 progressFlatCap. */
    val CompletionProgressBarView: IntArray = R.styleable.CompletionProgressBarView

    /** 0 enumeratedTextEnumeration, 1 enumeratedTextTitle. */
    val EnumeratedTextView: IntArray = R.styleable.EnumeratedTextView
}

// Stand-in for input-mask-android's Notation (com.redmadrobot.inputmask, not served here).
package com.redmadrobot.inputmask.model

/**
 * A mask character of the app's own: inside [] it accepts any character of [characterSet], and
 * may be left empty when [isOptional].
 */
data class Notation(val character: Char, val characterSet: String, val isOptional: Boolean)

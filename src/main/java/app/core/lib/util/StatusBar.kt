package app.core.lib.util

import androidx.annotation.AttrRes
import androidx.fragment.app.Fragment
import app.modules.core.navigation.applyStatusBar

/**
 * Colours the status bar with the theme's [statusBarColor] attribute.
 */
fun Fragment.applyStatusBar(@AttrRes statusBarColor: Int) = applyStatusBar(requireActivity(), statusBarColor, false)

package common.android.core.ui

import android.content.Context
import androidx.annotation.AttrRes
import co.cyvevik.lib.ui.ColorResolver

fun resolveColorAttribute(context: Context, @AttrRes attr: Int): Int = ColorResolver.fetchColor(context, attr)

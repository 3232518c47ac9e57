/*
 * Looks up colours for views, either through a theme attribute or straight from a colour resource,
 * and tints backgrounds with them.
 */
package co.cyvevik.lib.ui

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Reads colours from the theme and from colour resources.
 */
object ColorResolver {

    /**
     * The colour a theme attribute holds, whether it names a colour resource or a literal colour.
     */
    @ColorInt
    fun fetchColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        // Passing true follows references to the final value; an attribute missing from the theme
        // leaves value at its zeros, so the callers get 0.
        context.theme.resolveAttribute(attr, value, true)
        // A nonzero resourceId means the attribute named a colour resource, e.g. a selector, read
        // for its default colour; otherwise data holds the literal ARGB.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /**
     * The colour resource a theme attribute points to.
     */
    @ColorRes
    fun resolveColorAttr(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.resourceId
    }

    @ColorInt
    fun resolveColor(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)

    /**
     * Tints the view's background with the colour resource [color].
     */
    fun applyTint(view: View, @ColorRes color: Int) {
        view.backgroundTintList = ContextCompat.getColorStateList(view.context, color)
    }
}

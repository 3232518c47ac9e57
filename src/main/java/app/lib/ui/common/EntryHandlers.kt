/*
 * Small listeners that forward a key's click and press to the number entry widget, one to delete
 * and one to animate.
 */
package app.lib.ui.common

import android.view.View
import co.cyvevik.lib.ui.NumberEntryView

/**
 * Deletes one entry from [entry]'s input on click.
 */
class ClickHandler(private val entry: NumberEntryView) : View.OnClickListener {
    override fun onClick(view: View) = NumberEntryView.backspace(entry)
}

/**
 * Animates the press of a key of [entry].
 */
class PressHandler(private val entry: NumberEntryView) {
    fun onPress(view: View) = entry.animatePress(view)
}

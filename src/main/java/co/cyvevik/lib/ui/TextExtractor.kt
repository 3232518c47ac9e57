package co.cyvevik.lib.ui

import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import io.reactivex.rxjava3.functions.Function

// Maps a text change event to its text as a String.
object TextExtractor : Function<TextViewTextChangeEvent, String> {
    /**
     * toString gives subscribers a String rather than the editable CharSequence.
     */
    override fun apply(event: TextViewTextChangeEvent): String = event.text.toString()
}

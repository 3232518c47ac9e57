package co.cyvevik.lib.ui

import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import io.reactivex.rxjava3.functions.Predicate

// Passes only events whose text has the full four digit PIN length.
object FullPinFilter : Predicate<TextViewTextChangeEvent> {
    /**
     * Requires exactly four characters, so partial entries never pass.
     */
    override fun test(event: TextViewTextChangeEvent): Boolean = 4 == event.text.length
}

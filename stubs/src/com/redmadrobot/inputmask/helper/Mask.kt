// Stand-in for input-mask-android's Mask (com.redmadrobot.inputmask, not served here): parses a
// format and applies it to text.
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.Notation

/**
 * A format such as `[___]-[___]` or `$[0999][.][99]`. Inside [] each character is one slot:
 * `0` a digit, `9` an optional digit, `A` a letter, `a` an optional letter, `_` a letter or digit,
 * `-` an optional letter or digit, or a custom [Notation] character. Characters outside [] are
 * literals: typed or not, they are put in place, and they are left out of the extracted value.
 */
class Mask(format: String, customNotations: List<Notation> = emptyList()) {

    class Result(val formattedText: String, val extractedValue: String, val complete: Boolean)

    private class Slot(val literal: Char?, val accepts: (Char) -> Boolean, val optional: Boolean, val placeholder: Char)

    private val slots: List<Slot> = parse(format, customNotations)

    /**
     * Formats [text]: each character goes to the next slot that accepts it; a character no slot
     * further on accepts is dropped, so is whatever is left once the slots run out. Literals are
     * put in while text remains to place after them, and with [autocomplete] also at the end.
     */
    fun apply(text: String, autocomplete: Boolean = false): Result {
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var complete = true
        // False once the text ran out before a slot it left empty: nothing more is written.
        var writing = true
        var i = 0
        var s = 0
        while (s < slots.size) {
            val slot = slots[s]
            val literal = slot.literal
            if (i >= text.length) {
                if (literal != null && writing && autocomplete && text.isNotEmpty()) {
                    formatted.append(literal)
                } else {
                    writing = false
                    if (literal == null && !slot.optional) complete = false
                }
                s++
                continue
            }
            val c = text[i]
            when {
                literal != null -> {
                    if (c == literal) i++
                    formatted.append(literal)
                    s++
                }
                slot.accepts(c) -> {
                    formatted.append(c)
                    extracted.append(c)
                    i++
                    s++
                }
                slot.optional && fitsLater(c, s + 1) -> s++
                else -> i++
            }
        }
        /**
         * formattedText is a plain String with no caret, whereas the library's Result carries a
         * CaretString.
         */
        return Result(formatted.toString(), extracted.toString(), complete)
    }

    /** The format with each slot shown by its kind: `0` digit, `a` letter, `-` either, literals as they are. */
    fun placeholder(): String = slots.joinToString("") { (it.literal ?: it.placeholder).toString() }

    private fun fitsLater(c: Char, from: Int) =
        slots.drop(from).any { if (it.literal != null) it.literal == c else it.accepts(c) }

    private companion object {
        fun parse(format: String, notations: List<Notation>): List<Slot> {
            val slots = mutableListOf<Slot>()
            var inside = false
            for (c in format) {
                when {
                    c == '[' && !inside -> inside = true
                    c == ']' && inside -> inside = false
                    inside -> slots += valueSlot(c, notations)
                    else -> slots += Slot(c, { false }, false, c)
                }
            }
            return slots
        }

        fun valueSlot(c: Char, notations: List<Notation>): Slot {
            notations.find { it.character == c }?.let { n ->
                return Slot(null, { it in n.characterSet }, n.isOptional, n.character)
            }
            return when (c) {
                '0' -> Slot(null, Char::isDigit, false, '0')
                '9' -> Slot(null, Char::isDigit, true, '0')
                'A' -> Slot(null, Char::isLetter, false, 'a')
                'a' -> Slot(null, Char::isLetter, true, 'a')
                '_' -> Slot(null, Char::isLetterOrDigit, false, '-')
                '-' -> Slot(null, Char::isLetterOrDigit, true, '-')
                else -> throw IllegalArgumentException("Unknown mask character '$c'")
            }
        }
    }
}

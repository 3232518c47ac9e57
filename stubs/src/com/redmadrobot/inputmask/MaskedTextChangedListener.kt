// Stand-in for input-mask-android's MaskedTextChangedListener (com.redmadrobot.inputmask, not
// served here): installOn, placeholder, setText and ValueListener, the members this app calls.
// Affine formats and autoskip are not supported; the app passes none and false.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.Notation

/**
 * Keeps an EditText's text in the shape of [primaryMask] as the user types, and reports every
 * change to [valueListener].
 */
class MaskedTextChangedListener(
    val primaryMask: Mask,
    private val autocomplete: Boolean,
    private val listener: TextWatcher?,
    private val valueListener: ValueListener?,
    private val field: EditText
) : TextWatcher, View.OnFocusChangeListener {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String)
    }

    private var formatting = false
    private var deleting = false

    fun placeholder(): String = primaryMask.placeholder()

    /** Puts [text] through the mask into the field. */
    fun setText(text: String) {
        show(primaryMask.apply(text, autocomplete), field.selectionEnd.coerceAtLeast(0))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        deleting = count > 0 && after == 0
        listener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listener?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        if (formatting) return
        val text = s?.toString().orEmpty()
        show(primaryMask.apply(text, autocomplete && !deleting), field.selectionEnd.coerceAtLeast(0))
        listener?.afterTextChanged(field.text)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Gaining focus completes the literals that follow the text.
        if (hasFocus && autocomplete) {
            show(primaryMask.apply(field.text.toString(), true), field.selectionEnd.coerceAtLeast(0))
        }
    }

    private fun show(result: Mask.Result, caret: Int) {
        if (field.text.toString() != result.formattedText) {
            formatting = true
            val wasAtEnd = caret >= field.text.length
            field.setText(result.formattedText)
            // The caret keeps its old index, clamped to the new length, or stays at the end;
            // input-mask-android instead places it from the mask result.
            field.setSelection(if (wasAtEnd) result.formattedText.length else caret.coerceAtMost(result.formattedText.length))
            formatting = false
        }
        valueListener?.onTextChanged(result.complete, result.extractedValue, result.formattedText)
    }

    companion object {
        /** Formats [editText] with [primaryFormat] from now on: the listener watches its text and focus. */
        fun installOn(
            editText: EditText,
            primaryFormat: String,
            affineFormats: List<String> = emptyList(),
            customNotations: List<Notation> = emptyList(),
            affinityCalculationStrategy: AffinityCalculationStrategy = AffinityCalculationStrategy.WHOLE_STRING,
            autocomplete: Boolean = true,
            autoskip: Boolean = false,
            listener: TextWatcher? = null,
            valueListener: ValueListener? = null
        ): MaskedTextChangedListener {
            // affineFormats, affinityCalculationStrategy and autoskip are accepted but never read.
            val maskedListener = MaskedTextChangedListener(
                Mask(primaryFormat, customNotations), autocomplete, listener, valueListener, editText
            )
            editText.addTextChangedListener(maskedListener)
            editText.onFocusChangeListener = maskedListener
            return maskedListener
        }
    }
}

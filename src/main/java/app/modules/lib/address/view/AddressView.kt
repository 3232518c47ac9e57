/*
 * Defines the address form contract and a base class that builds a form as a column of labelled
 * text inputs. Subclasses create one input per field in property initializers, so the inputs
 * appear in the order the properties are declared. The subclasses fill the inputs from an address
 * and read them back.
 */
package app.modules.lib.address.view

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.StringRes
import co.cyvevik.lib.address.data.AddressData
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * An address form: shows an address's fields and reads them back.
 */
interface AddressView {
    /** The fields as typed, with the country and place id of the address last set. */
    fun getFieldsAsData(): AddressData
    fun setFields(addressData: AddressData)
    fun reset()
}

/**
 * A vertical list of labelled inputs, one per address field.
 */
abstract class AddressFormView(context: Context) : LinearLayout(context), AddressView {

    init {
        orientation = VERTICAL
    }

    /** Adds a labelled input for one field. */
    protected fun input(@StringRes hint: Int, inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS): EditText {
        val layout = TextInputLayout(context).apply { this.hint = context.getString(hint) }
        // The input type goes on the edit text. The default capitalises words, and numeric fields
        // pass TYPE_CLASS_NUMBER.
        val editText = TextInputEditText(layout.context).apply { this.inputType = inputType }
        layout.addView(editText)
        // Each input is appended, so the call order sets the on-screen order.
        addView(layout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        return editText
    }

    /** The trimmed text, or null when empty. */
    protected val EditText.value: String?
        get() = text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
}

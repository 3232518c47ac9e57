/*
 * Clickable row with an icon and a text label, whose setters fill views bound once inflation
 * finishes; the whole row gets the click listener.
 */
package co.cyvevik.lib.address.epoxy

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import co.cyvevik.lib.address.databinding.AddressTextItemViewBinding

class AddressTextItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    
    /**
     * Set in onFinishInflate, so the setters must run only after inflation.
     */
    private lateinit var binding: AddressTextItemViewBinding
    
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = AddressTextItemViewBinding.bind(this)
    }
    
    fun setDrawable(@DrawableRes drawableRes: Int?) {
        // A null resource leaves whatever icon the layout already shows.
        if (drawableRes != null) {
            binding.addressTextIcon.setImageResource(drawableRes)
        }
    }
    
    fun setListener(listener: OnClickListener?) {
        setOnClickListener(listener)
    }
    
    fun setText(text: CharSequence) {
        binding.addressTextText.text = text
    }
}

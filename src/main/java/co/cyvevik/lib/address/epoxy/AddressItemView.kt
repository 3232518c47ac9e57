/*
 * Row view that binds its child views once inflation finishes, then shows an
 * AddressItemViewModel's main and secondary text and passes click listeners to the whole row.
 */
package co.cyvevik.lib.address.epoxy

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import co.cyvevik.lib.address.databinding.AddressItemViewBinding
import co.cyvevik.lib.address.viewmodel.AddressItemViewModel

class AddressItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    
    /**
     * Set in onFinishInflate, so calling setViewModel before then throws because it is still
     * uninitialized.
     */
    private lateinit var binding: AddressItemViewBinding
    
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = AddressItemViewBinding.bind(this)
    }
    
    fun setListener(listener: OnClickListener?) {
        setOnClickListener(listener)
    }
    
    fun setViewModel(viewModel: AddressItemViewModel) {
        binding.searchAddressMainText.text = viewModel.mainText
        binding.searchAddressSecondaryText.text = viewModel.secondaryText
    }
}

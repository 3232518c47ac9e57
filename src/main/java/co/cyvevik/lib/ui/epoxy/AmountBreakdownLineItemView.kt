/*
 * Row view that shows one breakdown item's label and value in two text views, bound once its
 * layout has inflated.
 */
package co.cyvevik.lib.ui.epoxy

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import co.cyvevik.lib.ui.databinding.AmountBreakdownLineItemViewBinding
import co.cyvevik.lib.ui.viewmodel.AmountBreakdownItemViewModel

class AmountBreakdownLineItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    private lateinit var binding: AmountBreakdownLineItemViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The binding is only assigned here, so calling setViewModel before inflation finishes
        // throws because the lateinit property is still unset.
        binding = AmountBreakdownLineItemViewBinding.bind(this)
    }

    fun setViewModel(viewModel: AmountBreakdownItemViewModel) {
        binding.amountBreakdownLineItemViewLabel.text = viewModel.label
        binding.amountBreakdownLineItemViewValue.text = viewModel.value
    }
}

/*
 * Total row view that shows a breakdown item's label and value in its own layout, bound once that
 * layout has inflated.
 */
package co.cyvevik.lib.ui.epoxy

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import co.cyvevik.lib.ui.databinding.AmountBreakdownTotalViewBinding
import co.cyvevik.lib.ui.viewmodel.AmountBreakdownItemViewModel

class AmountBreakdownTotalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    private lateinit var binding: AmountBreakdownTotalViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The binding is only assigned here, so calling setViewModel before inflation finishes
        // throws because the lateinit property is still unset.
        binding = AmountBreakdownTotalViewBinding.bind(this)
    }

    fun setViewModel(viewModel: AmountBreakdownItemViewModel) {
        binding.amountBreakdownTotalViewLabel.text = viewModel.label
        binding.amountBreakdownTotalViewValue.text = viewModel.value
    }
}

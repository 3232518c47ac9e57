package co.cyvevik.lib.ui.epoxy

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import co.cyvevik.lib.ui.databinding.LoanScheduleItemViewBinding
import co.cyvevik.lib.ui.viewmodel.LoanScheduleItemViewModel

/**
 * Schedule row view holding a date and an amount text view, bound once its layout has inflated.
 */
class LoanScheduleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    private lateinit var binding: LoanScheduleItemViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The binding is only assigned here, so calling setViewModel before inflation finishes
        // throws because the lateinit property is still unset.
        binding = LoanScheduleItemViewBinding.bind(this)
    }

    fun setViewModel(viewModel: LoanScheduleItemViewModel) {
        // TODO: Bind view.

        binding.loanScheduleItemViewDate.text = null
        binding.loanScheduleItemViewAmount.text = null
    }
}

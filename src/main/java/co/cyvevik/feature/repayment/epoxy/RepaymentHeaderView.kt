/*
 * Displays the repayment header card. After inflation it binds its children. setViewModel copies
 * the date, the amount, their labels and the action label into them. setActionListener wires only
 * the action button.
 */
package co.cyvevik.feature.repayment.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.core.feature.repayment.databinding.RepaymentHeaderViewBinding
import app.core.feature.repayment.viewmodel.PaymentDetailsViewModel
import co.cyvevik.lib.ui.setOptionalText
import com.google.android.material.card.MaterialCardView
import co.cyvevik.nelo.R
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(defaultLayout = R.layout.repayment_header_view)
class RepaymentHeaderView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?
) : MaterialCardView(context, attr, 0) {

    private lateinit var binding: RepaymentHeaderViewBinding

    /**
     * Binding happens once inflation is done. The setters use the lateinit binding and must not
     * run earlier.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = RepaymentHeaderViewBinding.bind(this)
    }

    @CallbackProp
    fun setActionListener(listener: View.OnClickListener?) {
        // Only the action button takes the listener, so taps elsewhere on the card do nothing;
        // null clears it.
        binding.repaymentHeaderAction.setOnClickListener(listener)
    }

    @ModelProp
    fun setViewModel(viewModel: PaymentDetailsViewModel) {
        binding.repaymentHeaderDateLabel.text = viewModel.dateLabel
        binding.repaymentHeaderDate.text = viewModel.date
        binding.repaymentHeaderAmountLabel.text = viewModel.amountLabel
        binding.repaymentHeaderAmount.text = viewModel.amount
        binding.repaymentHeaderAction.setOptionalText(viewModel.actionLabel)
    }
}

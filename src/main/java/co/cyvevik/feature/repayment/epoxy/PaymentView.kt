/*
 * Renders one payment row inside Epoxy lists. After inflation, onFinishInflate binds the child
 * views, and the generated model then calls setViewModel and setListener to fill and wire the row.
 * Because the binding is lateinit, both setters work only after inflation has finished.
 */
package co.cyvevik.feature.repayment.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.feature.repayment.databinding.PaymentViewBinding
import app.core.feature.repayment.viewmodel.BreakdownItem
import co.cyvevik.lib.ui.setOptionalText
import co.cyvevik.nelo.R
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(defaultLayout = R.layout.payment_view)
class PaymentView @JvmOverloads constructor(context: Context, attr: AttributeSet?) :
    ConstraintLayout(context, attr, 0) {

    private lateinit var binding: PaymentViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = PaymentViewBinding.bind(this)
    }

    @CallbackProp
    fun setListener(listener: View.OnClickListener?) {
        // Clicks on the whole row go to the listener, not clicks on a child view; passing null
        // removes the previous listener.
        setOnClickListener(listener)
    }

    @ModelProp
    fun setViewModel(viewModel: BreakdownItem) {
        binding.paymentViewTitle.text = viewModel.title
        binding.paymentViewSubtitle.setOptionalText(viewModel.subtitle)
        binding.paymentViewAmount.text = viewModel.amount
        val badge = viewModel.badge
        // Recycled rows keep their old visibility, so both branches set it explicitly. Without the
        // GONE case, a row reused from a badged item would still show that badge.
        if (badge == null) {
            binding.paymentViewBadge.visibility = View.GONE
        } else {
            binding.paymentViewBadge.visibility = View.VISIBLE
            binding.paymentViewBadge.setTexts(
                badge.title,
                badge.subtitle
            )
        }
    }
}

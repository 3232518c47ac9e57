/*
 * Shows a notice card with a title, a subtitle and two action buttons. It binds its children after
 * inflation and lets the generated model fill the texts and attach a separate listener to each
 * button.
 */
package co.cyvevik.feature.repayment.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.core.feature.repayment.databinding.RepaymentNoticeViewBinding
import app.core.feature.repayment.viewmodel.RepaymentNoticeViewModel
import co.cyvevik.lib.ui.setOptionalText
import com.google.android.material.card.MaterialCardView
import co.cyvevik.nelo.R
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(defaultLayout = R.layout.repayment_notice_view)
class RepaymentNoticeView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?
) : MaterialCardView(context, attr, 0) {

    private lateinit var binding: RepaymentNoticeViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The setters rely on this lateinit binding, so they work only after inflation has
        // completed.
        binding = RepaymentNoticeViewBinding.bind(this)
    }

    @CallbackProp
    fun setActionListener(listener: View.OnClickListener?) {
        binding.repaymentNoticeAction.setOnClickListener(listener)
    }

    @CallbackProp
    fun setSecondaryActionListener(listener: View.OnClickListener?) {
        // The secondary button has its own listener, which lets the controller tag its taps with a
        // different action type from the primary button.
        binding.repaymentNoticeSecondaryAction.setOnClickListener(listener)
    }

    @ModelProp
    fun setViewModel(viewModel: RepaymentNoticeViewModel) {
        binding.repaymentNoticeTitle.text = viewModel.title
        binding.repaymentNoticeSubtitle.text = viewModel.subtitle
        binding.repaymentNoticeAction.setOptionalText(viewModel.actionLabel)
        binding.repaymentNoticeSecondaryAction.setOptionalText(viewModel.secondaryActionLabel)
    }
}

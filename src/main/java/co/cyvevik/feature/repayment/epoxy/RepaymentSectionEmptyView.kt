/*
 * Shows the empty-state card for a repayment section. Once inflation has bound the children, model
 * props set its illustration and message.
 */
package co.cyvevik.feature.repayment.epoxy

import android.content.Context
import android.util.AttributeSet
import app.core.feature.repayment.databinding.RepaymentSectionEmptyViewBinding
import com.google.android.material.card.MaterialCardView
import co.cyvevik.nelo.R
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp

@ModelView(defaultLayout = R.layout.repayment_section_empty_view)
class RepaymentSectionEmptyView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?
) : MaterialCardView(context, attr, 0) {

    private lateinit var binding: RepaymentSectionEmptyViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = RepaymentSectionEmptyViewBinding.bind(this)
    }

    @ModelProp
    fun setImage(drawableRes: Int) {
        binding.repaymentSectionEmptyImage.setImageResource(drawableRes)
    }

    /**
     * As a TextProp this receives a CharSequence. The generated model also accepts a string
     * resource id and resolves it before calling here, which is how the controller passes ids.
     */
    @TextProp
    fun setText(res: CharSequence?) {
        binding.repaymentSectionEmptyText.setText(res)
    }
}

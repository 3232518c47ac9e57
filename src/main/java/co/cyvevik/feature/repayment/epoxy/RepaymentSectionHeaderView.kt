/*
 * Shows one header text in a LinearLayout for an Epoxy list, where the generated model sets the
 * text through setText.
 */
package co.cyvevik.feature.repayment.epoxy

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.core.feature.repayment.databinding.RepaymentSectionHeaderViewBinding
import co.cyvevik.nelo.R
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp

@ModelView(defaultLayout = R.layout.repayment_section_header_view)
class RepaymentSectionHeaderView :
    LinearLayout {

    private lateinit var binding: RepaymentSectionHeaderViewBinding

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    @TextProp
    fun setText(text: CharSequence?) {
        binding.repaymentSectionHeaderText.text = text
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // binding is only assigned here, so setText must not run before inflation finishes or the
        // lateinit access throws.
        binding = RepaymentSectionHeaderViewBinding.bind(this)
    }

}

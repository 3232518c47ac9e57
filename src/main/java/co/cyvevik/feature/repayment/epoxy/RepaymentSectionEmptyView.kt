package co.cyvevik.feature.repayment.epoxy

import android.content.Context
import android.util.AttributeSet
import app.core.feature.repayment.databinding.RepaymentSectionEmptyViewBinding
import com.google.android.material.card.MaterialCardView

class RepaymentSectionEmptyView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?
) : MaterialCardView(context, attr, 0) {

    private lateinit var binding: RepaymentSectionEmptyViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding exists only after inflation; setImage and setText throw if called earlier.
        binding = RepaymentSectionEmptyViewBinding.bind(this)
    }

    fun setImage(drawableRes: Int) {
        binding.repaymentSectionEmptyImage.setImageResource(drawableRes)
    }

    /**
     * Passed straight to TextView.setText, so null shows empty text.
     */
    fun setText(res: CharSequence?) {
        binding.repaymentSectionEmptyText.setText(res)
    }
}

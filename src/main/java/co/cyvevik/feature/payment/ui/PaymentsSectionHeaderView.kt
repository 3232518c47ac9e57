/*
 * Shows a list section header with a title and a description. Both setters write straight to the
 * bound text views, so they must run after onFinishInflate. Passing null clears the text.
 */
package co.cyvevik.feature.payment.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.modules.feature.payment.databinding.PaymentsSectionHeaderViewBinding

class PaymentsSectionHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    private lateinit var binding: PaymentsSectionHeaderViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = PaymentsSectionHeaderViewBinding.bind(this)
    }

    /**
     * Descrição da seção
     */
    fun setDescription(text: CharSequence?) {
        binding.paymentsSeactionHeaderDescription.text = text
    }

    /**
     * Texto do título
     */
    fun setTitle(text: CharSequence?) {
        binding.paymentsSeactionHeaderTitle.text = text
    }

}

/*
 * Shows a payment warning banner with a title, a description and a tinted action view. The binding
 * exists only after inflation. setViewModel copies the model's texts and tints the action with the
 * model's color through ColorResolver. The click on the action is wired separately with
 * setActionListener.
 */
package co.cyvevik.feature.payment.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import co.cyvevik.lib.ui.ColorResolver
import app.modules.feature.payment.databinding.PaymentWarningViewBinding
import app.modules.feature.payment.model.PaymentWarningViewModel

class PaymentWarningView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Calling either setter before onFinishInflate throws, because this is still uninitialized.
     */
    private lateinit var binding: PaymentWarningViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = PaymentWarningViewBinding.bind(this)
    }

    /**
     * Atualiza o ouvinte de clique do aviso de pagamento
     */
    fun setActionListener(clickListener: OnClickListener?) {
        binding.paymentWarningAction.setOnClickListener(clickListener)
    }

    /**
     * Atualiza o modelo de visualização desta view
     */
    fun setViewModel(viewModel: PaymentWarningViewModel) {
        binding.paymentWarningTitle.text = viewModel.title
        binding.paymentWarningDescription.text = viewModel.description
        ColorResolver.applyTint(binding.paymentWarningAction, viewModel.actionColor)
    }

}

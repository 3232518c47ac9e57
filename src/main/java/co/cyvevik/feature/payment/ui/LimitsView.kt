/*
 * Shows a card with the total credit limit and the direct loan value, and can pop up a credit
 * limit tooltip below the total. The binding is created in onFinishInflate, so every method that
 * touches views must run after inflation. The tooltip is built lazily on first use, whether that
 * is showing it or attaching one of its listeners. setViewModel pushes text into the views and
 * picks the direct loan tint.
 */
package co.cyvevik.feature.payment.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import app.modules.feature.payment.databinding.LimitsViewBinding
import app.modules.feature.payment.model.LimitsViewModel
import app.modules.feature.payment.tooltip.CreditLimitTooltipFactory
import co.cyvevik.nelo.R
import com.google.android.material.card.MaterialCardView
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.OnBalloonDismissListener
import com.skydoves.balloon.OnBalloonOutsideTouchListener
import androidx.appcompat.content.res.AppCompatResources

class LimitsView(context: Context, attributeSet: AttributeSet?) : MaterialCardView(context, attributeSet, 0) {

    /**
     * The factory is the lazy initializer, so the Balloon is built on first access, including from
     * the dismiss or outside-touch listener setters.
     */
    private val creditLimitTooltip: Balloon by lazy(CreditLimitTooltipFactory(this, context))

    /**
     * Accessing this before onFinishInflate throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: LimitsViewBinding

    /**
     * Both tints are resolved once at construction and reused on every setViewModel call.
     */
    private val unelevatedBackgroundColor: ColorStateList =
        AppCompatResources.getColorStateList(context, R.color.unelevated_background_color)
    private val greyDarkColor: ColorStateList = AppCompatResources.getColorStateList(context, R.color.ui_product_grey_dark)

    /**
     * Defaults to false, so showTooltipIfNeeded does nothing until a caller sets it.
     */
    var shouldShowTooltip: Boolean = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = LimitsViewBinding.bind(this)
    }
    
    /**
     * Se for o caso, mostra tooltip
     */
    fun showTooltipIfNeeded() {
        if(shouldShowTooltip) {
            val tooltip = creditLimitTooltip
            // The balloon is anchored under the total value text, so it needs that view laid out.
            val anchor: View = binding.limitsTotalValue
            tooltip.showAlignBottom(anchor)
        }
    }

    /**
     * Adiciona caso de clique ao escutador de limite
     */
    fun setCreditLimitListener(clickListener: OnClickListener?) {
        // Label and value share one listener, and passing null clears clicks on both.
        binding.limitsTotalLabel.setOnClickListener(clickListener)
        binding.limitsTotalValue.setOnClickListener(clickListener)
    }

    /**
     * Define o ouvinte chamado quando o tooltip de limite de crédito é fechado
     */
    fun setCreditLimitDismissListener(creditLimitDismissListener: OnBalloonDismissListener?) {
        creditLimitTooltip.setOnBalloonDismissListener(
                creditLimitDismissListener
        )
    }

    /**
     * Define o ouvinte de toques no tooltip de limite de crédito
     */
    fun setCreditLimitTooltipTouchOutsideListener(creditLimitTouchListener: OnBalloonOutsideTouchListener?) {
        creditLimitTooltip.setOnBalloonOutsideTouchListener(
                creditLimitTouchListener
        )
    }

    /**
     * Adiciona caso de clique ao escutador de empréstimo direto
     */
    fun setDirectLoanListener(clickListener: OnClickListener?) {
        binding.limitsDirectLoan.setOnClickListener(clickListener)
    }

    /**
     * Atualiza a view model desta view
     */
    fun setViewModel(viewModel: LimitsViewModel) {
        with(binding) {
            limitsTotalValue.text = viewModel.totalText
            limitsDirectLoanValue.text = viewModel.directLoanText
            // An active loan gets the unelevated background tint, and an inactive one gets grey
            // dark.
            limitsDirectLoan.backgroundTintList =
                if (viewModel.isDirectLoanActive) unelevatedBackgroundColor else greyDarkColor
        }
    }

}

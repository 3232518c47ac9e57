package co.cyvevik.lib.ui.epoxy

import android.content.Context
import android.util.AttributeSet
import co.cyvevik.lib.ui.ColorResolver
import co.cyvevik.lib.ui.databinding.RepaymentOptionViewBinding
import co.cyvevik.lib.ui.viewmodel.RepaymentOptionViewModel
import co.cyvevik.nelo.R
import com.google.android.material.card.MaterialCardView

/**
 * Card showing a repayment option's title and subtitle, with its selection state applied
 * separately through setIsSelected. That method swaps both the title color and the card stroke
 * color between theme colors that are resolved once, when the view is constructed.
 */
class RepaymentOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs, 0) {

    private lateinit var binding: RepaymentOptionViewBinding

    private val unselectedStrokeColor =
        ColorResolver.fetchColor(context, android.R.attr.colorBackground)
    private val selectedStrokeColor =
        ColorResolver.fetchColor(context, R.attr.colorPrimary)

    private val unselectedTextColor =
        ColorResolver.fetchColor(context, R.attr.colorOnSurfaceSecondary)
    private val selectedTextColor =
        ColorResolver.fetchColor(context, R.attr.colorOnSurface)

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Both setIsSelected and setViewModel use the binding, so neither may run before this
        // point.
        binding = RepaymentOptionViewBinding.bind(this)
    }

    /**
     * Passing false restores the unselected colors, so a reused card can be toggled any number of
     * times without leftover state.
     */
    fun setIsSelected(selected: Boolean) {
        binding.repaymentOptionViewTitle.setTextColor(
            if (selected) {
                selectedTextColor
            } else {
                unselectedTextColor
            }
        )

        strokeColor = if (selected) {
            selectedStrokeColor
        } else {
            unselectedStrokeColor
        }
    }

    fun setViewModel(viewModel: RepaymentOptionViewModel) {
        binding.repaymentOptionViewTitle.text = viewModel.title
        binding.repaymentOptionViewSubtitle.text = viewModel.subtitle
    }

    /**
     * Passing null removes the click handler.
     */
    fun setListener(listener: OnClickListener?) {
        setOnClickListener(listener)
    }
}

/*
 * Shows an application's state with a title, a description and an optional action button, and
 * recolours its background to mark highlighted states. Children are bound in onFinishInflate, so
 * the view must be inflated from XML before setViewModel or setActionListener is called, otherwise
 * the lateinit binding throws.
 */
package co.cyvevik.feature.payment.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.feature.payment.databinding.ApplicationStateViewBinding
import app.core.feature.payment.model.ApplicationStateViewModel
import co.cyvevik.lib.ui.ColorResolver
import co.cyvevik.lib.ui.setOptionalText
import co.cyvevik.nelo.R

internal class ApplicationStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
): ConstraintLayout(context, attrs, 0) {

    private lateinit var binding: ApplicationStateViewBinding

    /**
     * Both colours are read from the theme once, when the view is constructed, so later theme
     * changes do not reach them.
     */
    private val primaryVariantColor = ColorResolver.fetchColor(context, R.attr.colorPrimaryVariant)
    private val backgroundColor = ColorResolver.fetchColor(context, android.R.attr.colorBackground)

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding = ApplicationStateViewBinding.bind(this)
    }

    fun setActionListener(listener: OnClickListener?) {
        binding.applicationStateAction.setOnClickListener(listener)
    }

    fun setViewModel(viewModel: ApplicationStateViewModel) {
        binding.applicationStateTitle.text = viewModel.title
        binding.applicationStateDescription.text = viewModel.description

        binding.applicationStateAction.setOptionalText(viewModel.actionText)

        // Highlighted states get the plain background colour, all others the primary variant
        // colour.
        binding.root.setBackgroundColor(
            if (viewModel.highlighted) backgroundColor
            else primaryVariantColor
        )
    }
}

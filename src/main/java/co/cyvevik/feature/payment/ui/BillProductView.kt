/*
 * Clickable view that shows a bill product's thumbnail, title and subtitle from a view model.
 * Children are bound in onFinishInflate, so calling setViewModel before XML inflation finishes
 * throws on the lateinit binding.
 */
package co.cyvevik.feature.payment.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.feature.payment.databinding.BillProductViewBinding
import co.cyvevik.feature.payment.viewmodel.BillProductViewModel

internal class BillProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private lateinit var binding: BillProductViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding = BillProductViewBinding.bind(this)
    }

    fun setListener(listener: OnClickListener?) {
        // The listener goes on the whole view rather than a child, so a tap anywhere on the
        // product triggers it.
        setOnClickListener(listener)
    }

    fun setViewModel(viewModel: BillProductViewModel) {
        binding.billPayProductThumbnail.setViewModel(viewModel.thumbnail)
        binding.billPayProductTitle.text = viewModel.title
        binding.billPayProductSubtitle.text = viewModel.subtitle
    }
}

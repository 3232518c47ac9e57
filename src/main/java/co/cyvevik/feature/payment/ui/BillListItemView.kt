/*
 * Row view for a bill list that shows a thumbnail, a title and a subtitle, and is clickable as a
 * whole. The binding is created in onFinishInflate, so setViewModel only works on an instance
 * inflated from XML.
 */
package co.cyvevik.feature.payment.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.feature.payment.databinding.BillListItemViewBinding
import co.cyvevik.feature.payment.viewmodel.BillItemViewModel
import co.cyvevik.nelo.R

internal class BillListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private lateinit var binding: BillListItemViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding = BillListItemViewBinding.bind(this)
    }

    fun setListener(listener: OnClickListener?) {
        setOnClickListener(listener)
    }

    fun setViewModel(viewModel: BillItemViewModel) {
        // The transition name comes from a string resource formatted with the item identifier,
        // tying shared-element transitions to this item.
        transitionName = context.getString(R.string.transition_bill_pay_item, viewModel.identifier)

        binding.billListItemTitle.text = viewModel.title
        binding.billListItemSubtitle.text = viewModel.subtitle

        binding.billListItemThumbnail.setViewModel(viewModel.thumbnail)
    }
}

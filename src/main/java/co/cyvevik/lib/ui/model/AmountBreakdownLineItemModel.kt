/*
 * Epoxy model that binds one breakdown or schedule line to AmountBreakdownLineItemView; the
 * generated subclass adds the setter and compares viewModel.
 */
package co.cyvevik.lib.ui.model

import co.cyvevik.lib.ui.epoxy.AmountBreakdownLineItemView
import co.cyvevik.lib.ui.viewmodel.AmountBreakdownItemViewModel
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/**
 * A line of a breakdown or schedule; Epoxy generates AmountBreakdownLineItemModel_ from it.
 */
@EpoxyModelClass(layout = R.layout.amount_breakdown_line_item_view)
abstract class AmountBreakdownLineItemModel : EpoxyModel<AmountBreakdownLineItemView>() {

    /**
     * Must be set before binding, or bind's read throws UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var viewModel: AmountBreakdownItemViewModel

    override fun bind(view: AmountBreakdownLineItemView) = view.setViewModel(viewModel)
}

/*
 * Epoxy model binding a breakdown total to AmountBreakdownTotalView; the generated subclass
 * supplies the setter and equality.
 */
package co.cyvevik.lib.ui.model

import co.cyvevik.lib.ui.epoxy.AmountBreakdownTotalView
import co.cyvevik.lib.ui.viewmodel.AmountBreakdownItemViewModel
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/**
 * The last line of a breakdown, its total; Epoxy generates AmountBreakdownLastLineItemModel_.
 */
@EpoxyModelClass(layout = R.layout.amount_breakdown_total_view)
abstract class AmountBreakdownLastLineItemModel : EpoxyModel<AmountBreakdownTotalView>() {

    /**
     * Must be set before binding, or the read in bind throws UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var viewModel: AmountBreakdownItemViewModel

    override fun bind(view: AmountBreakdownTotalView) = view.setViewModel(viewModel)
}

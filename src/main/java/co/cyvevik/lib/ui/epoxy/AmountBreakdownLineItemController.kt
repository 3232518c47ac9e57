/*
 * Builds one Epoxy model per breakdown item, keyed by its list index, using the last-line model
 * for the final item and the regular line model for all earlier ones.
 */
package co.cyvevik.lib.ui.epoxy

import co.cyvevik.lib.ui.epoxy.base.BaseTypedEpoxyController
import co.cyvevik.lib.ui.model.AmountBreakdownLastLineItemModel_
import co.cyvevik.lib.ui.model.AmountBreakdownLineItemModel_
import co.cyvevik.lib.ui.viewmodel.AmountBreakdownItemViewModel

class AmountBreakdownLineItemController : BaseTypedEpoxyController<List<AmountBreakdownItemViewModel>>() {

    override fun buildModels(items: List<AmountBreakdownItemViewModel>) {
        items.forEachIndexed { index, item ->
            if (index == (items.size - 1)) {
                AmountBreakdownLastLineItemModel_().run {
                    id(index)
                    viewModel(item)
                    add(this)
                }
            } else {
                AmountBreakdownLineItemModel_().run {
                    id(index)
                    viewModel(item)
                    add(this)
                }
            }
        }
    }
}

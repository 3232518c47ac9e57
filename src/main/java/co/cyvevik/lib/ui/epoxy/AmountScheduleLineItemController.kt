/*
 * Turns each breakdown item into a regular line model keyed by its index, so unlike the breakdown
 * controller no item gets the last-line style.
 */
package co.cyvevik.lib.ui.epoxy

import co.cyvevik.lib.ui.epoxy.base.BaseTypedEpoxyController
import co.cyvevik.lib.ui.model.AmountBreakdownLineItemModel_
import co.cyvevik.lib.ui.viewmodel.AmountBreakdownItemViewModel

class AmountScheduleLineItemController : BaseTypedEpoxyController<List<AmountBreakdownItemViewModel>>() {

    override fun buildModels(items: List<AmountBreakdownItemViewModel>) {
        items.forEachIndexed { index, item ->
            AmountBreakdownLineItemModel_().run {
                id(index)
                viewModel(item)
                add(this)
            }
        }
    }
}

/*
 * Adds one schedule item model per entry, using the list index as the model id, so an id follows a
 * position rather than a particular item.
 */
package co.cyvevik.lib.ui.epoxy

import co.cyvevik.lib.ui.epoxy.base.BaseTypedEpoxyController
import co.cyvevik.lib.ui.model.LoanScheduleItemModel_
import co.cyvevik.lib.ui.viewmodel.LoanScheduleItemViewModel

class LoanScheduleController : BaseTypedEpoxyController<List<LoanScheduleItemViewModel>>() {

    override fun buildModels(items: List<LoanScheduleItemViewModel>) {
        items.forEachIndexed { index, item ->
            LoanScheduleItemModel_().run {
                id(index)
                viewModel(item)
                add(this)
            }
        }
    }
}

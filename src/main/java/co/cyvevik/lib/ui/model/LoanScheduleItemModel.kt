/*
 * Epoxy model that binds one schedule line, a BreakdownLineItem like the breakdown rows, to
 * LoanScheduleItemView.
 */
package co.cyvevik.lib.ui.model

import co.cyvevik.lib.ui.epoxy.LoanScheduleItemView
import co.cyvevik.lib.ui.viewmodel.LoanScheduleItemViewModel
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/**
 * One instalment of a schedule; Epoxy generates LoanScheduleItemModel_ from it.
 */
@EpoxyModelClass(layout = R.layout.loan_schedule_item_view)
abstract class LoanScheduleItemModel : EpoxyModel<LoanScheduleItemView>() {

    /**
     * Must be set before binding, or bind's read throws UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var viewModel: LoanScheduleItemViewModel

    override fun bind(view: LoanScheduleItemView) = view.setViewModel(viewModel)
}

/*
 * Epoxy model that passes a BillItemViewModel and a click listener straight to BillListItemView.
 */
package app.modules.feature.payment.models

import android.view.View
import co.cyvevik.feature.payment.ui.BillListItemView
import co.cyvevik.feature.payment.viewmodel.BillItemViewModel
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/** A biller found by the search; the whole row is its click target. */
@EpoxyModelClass(layout = R.layout.bill_list_item_view)
internal abstract class BillListItemModel : EpoxyModel<BillListItemView>() {

    /**
     * lateinit: it must be set before Epoxy binds the model, or reading it throws.
     */
    @EpoxyAttribute
    lateinit var billItem: BillItemViewModel

    /**
     * Left out of diffing, so only a change in billItem counts as a model change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var clickListener: View.OnClickListener? = null

    override fun bind(view: BillListItemView) {
        view.setViewModel(billItem)
        view.setListener(clickListener)
    }
}

/*
 * Epoxy model for a selectable repayment option card: bind pushes the option, click listener and
 * selected state to the view, and unbind detaches the listener.
 */
package co.cyvevik.lib.ui.model

import android.view.View
import co.cyvevik.lib.ui.epoxy.RepaymentOptionView
import co.cyvevik.lib.ui.viewmodel.RepaymentOptionViewModel
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/**
 * A repayment option card; Epoxy generates RepaymentOptionModel_ from it.
 */
@EpoxyModelClass(layout = R.layout.repayment_option_view)
abstract class RepaymentOptionModel : EpoxyModel<RepaymentOptionView>() {

    @EpoxyAttribute
    lateinit var viewModel: RepaymentOptionViewModel

    /**
     * Kept out of the hash, so a new listener instance alone doesn't make Epoxy rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null

    /**
     * Part of the hash, so toggling selection rebinds the card.
     */
    @EpoxyAttribute
    var selected: Boolean = false

    override fun bind(view: RepaymentOptionView) {
        view.setViewModel(viewModel)
        view.setListener(clickListener)
        view.setIsSelected(selected)
    }

    override fun unbind(view: RepaymentOptionView) {
        view.setListener(null)
    }
}

/*
 * Epoxy model for an address suggestion row: setters store the view model and click listener, bind
 * hands both to the view, and unbind drops the listener.
 */
package co.cyvevik.lib.address.models

import co.cyvevik.lib.address.epoxy.AddressItemView
import co.cyvevik.lib.address.viewmodel.AddressItemViewModel
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener

/**
 * An address suggestion row (R.layout.address_item_view).
 */
class AddressItemModel : EpoxyModel<AddressItemView>() {

    private var viewModel: AddressItemViewModel? = null
    private var listener: OnModelClickListener<AddressItemModel, AddressItemView>? = null

    override fun getDefaultLayout(): Int = R.layout.address_item_view

    /**
     * Overridden only to return this type, so id(...) can chain with the setters below.
     */
    override fun id(id: CharSequence?): AddressItemModel = apply { super.id(id) }

    fun viewModel(viewModel: AddressItemViewModel): AddressItemModel = apply { this.viewModel = viewModel }

    fun listener(listener: OnModelClickListener<AddressItemModel, AddressItemView>): AddressItemModel =
        apply { this.listener = listener }

    override fun bind(view: AddressItemView) {
        viewModel?.let { view.setViewModel(it) }
        view.setListener(listener?.let { WrappedEpoxyModelClickListener(it) })
    }

    /**
     * Clearing the listener stops a recycled view from reporting clicks for this row.
     */
    override fun unbind(view: AddressItemView) = view.setListener(null)

    /**
     * The view model takes part in equality and hash so Epoxy sees a changed suggestion; the
     * listener does not.
     */
    override fun equals(other: Any?): Boolean = super.equals(other) && viewModel == (other as AddressItemModel).viewModel

    override fun hashCode(): Int = 31 * super.hashCode() + viewModel.hashCode()
}

/*
 * Epoxy click listener tied to one address item that, on any click, pushes that item into the
 * controller's itemClicks stream and ignores the model, view and position.
 */
package co.cyvevik.lib.address.epoxy

import android.view.View

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener

import co.cyvevik.lib.address.viewmodel.AddressItemViewModel

internal class ItemClickHandler<T : EpoxyModel<*>, V>(
    private val item: AddressItemViewModel,
    private val controller: AddressSearchController
) : OnModelClickListener<T, V> {
    
    override fun onClick(
        model: T, parentView: V, clickedView: View, position: Int
    ) {
        controller._itemClicks.onNext(item)
    }
}

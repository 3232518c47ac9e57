/*
 * Typed counterpart of the base controller, for models built from one data object of type T; the
 * as? cast leaves non-linear layout managers untouched on attach.
 */
package co.cyvevik.lib.ui.epoxy.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.TypedEpoxyController

abstract class BaseTypedEpoxyController<T: Any> : TypedEpoxyController<T>() {
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Set every LinearLayoutManager to recycle children on detach
        (recyclerView.layoutManager as? LinearLayoutManager)?.recycleChildrenOnDetach = true
    }
}

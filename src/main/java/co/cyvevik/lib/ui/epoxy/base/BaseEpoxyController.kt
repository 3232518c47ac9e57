/*
 * Base Epoxy controller that, on attaching to a RecyclerView, turns on recycleChildrenOnDetach
 * when its layout manager is a LinearLayoutManager or subclass; other layout managers are left
 * unchanged.
 */
package co.cyvevik.lib.ui.epoxy.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController

abstract class BaseEpoxyController : EpoxyController() {
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Set every LinearLayoutManager to recycle children on detach
        (recyclerView.layoutManager as? LinearLayoutManager)?.recycleChildrenOnDetach = true
    }
}

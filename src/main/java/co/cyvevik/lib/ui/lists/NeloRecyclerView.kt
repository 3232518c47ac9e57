/*
 * RecyclerView subclass that lets go of its adapter each time it leaves the window; after
 * reattaching it shows nothing until an adapter is set again.
 */
package co.cyvevik.lib.ui.lists

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class NeloRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs, 0) {

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drop the adapter and recycle the existing views
        swapAdapter(null, true)
    }
}

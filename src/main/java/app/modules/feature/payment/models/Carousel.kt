/*
 * Epoxy carousel that lays out its models with a GridLayoutManager instead of a horizontal list,
 * with snapping off. Its view state is saved by Epoxy.
 */
package app.modules.feature.payment.models

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.ModelView

/**
 * The home's item grids: rows of [SPAN_COUNT] items, in which each item's span size override
 * applies. Generates CarouselModel_ (models) in this package.
 */
@ModelView(saveViewState = true, autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class Carousel(context: Context) : com.airbnb.epoxy.Carousel(context) {

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, SPAN_COUNT)

    // A grid that scrolls with the home needs no snapping.
    override fun getSnapHelperFactory(): com.airbnb.epoxy.Carousel.SnapHelperFactory? = null

    private companion object {
        /**
         * Example: an item with span size 2 fills half a row; with the default size of 1, four
         * items fit in a row.
         */
        const val SPAN_COUNT = 4
    }
}

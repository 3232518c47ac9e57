package app.common.feature.payment.epoxy

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.ModelView

/**
 * Bill pay's tiles in a grid of [SPAN_COUNT] columns (each tile sets its span); Epoxy generates
 * CarouselModel_, with Carousel's models property, from it.
 */
@ModelView(saveViewState = true, autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class Carousel(context: Context) : com.airbnb.epoxy.Carousel(context) {

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, SPAN_COUNT)

    override fun getSnapHelperFactory(): SnapHelperFactory? = null

    private companion object {
        const val SPAN_COUNT = 3
    }
}

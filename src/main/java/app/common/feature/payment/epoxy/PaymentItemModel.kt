/*
 * bind copies the tile's attributes onto a PaymentItemView, and unbind drops the click listener
 * again.
 */
package app.common.feature.payment.epoxy

import android.view.View
import co.cyvevik.feature.payment.ui.PaymentItemView
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/**
 * A category or product tile of bill pay's lists: its image (a drawable or a URL), background
 * colour (hex), text and click. Epoxy generates PaymentItemModel_ from it.
 */
@EpoxyModelClass(layout = R.layout.payment_item_view)
abstract class PaymentItemModel : EpoxyModel<PaymentItemView>() {

    @EpoxyAttribute
    var iconRes: Int? = null

    @EpoxyAttribute
    var logoUrl: String? = null

    @EpoxyAttribute
    var backgroundColor: String? = null

    @EpoxyAttribute
    lateinit var text: String

    /**
     * Not hashed, so swapping the listener alone does not rebind the tile.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClick: View.OnClickListener? = null

    override fun bind(view: PaymentItemView) {
        // Both image sources go to the view in turn, the drawable id first and the URL second.
        view.setImage(iconRes)
        view.setImage(logoUrl)
        view.setBackgroundColor(backgroundColor)
        view.setText(text)
        view.setListener(onClick)
    }

    override fun unbind(view: PaymentItemView) {
        // Detaching the listener keeps a recycled view from firing this model's click.
        view.setListener(null)
    }
}

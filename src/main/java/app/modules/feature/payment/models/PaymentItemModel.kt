/*
 * Epoxy model that binds an icon resource, an image URL, a title, and tap and long-press listeners
 * to PaymentItemView.
 */
package app.modules.feature.payment.models

import android.view.View
import co.cyvevik.feature.payment.ui.PaymentItemView
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/** A biller or a service on the home's grids: its picture ([iconRes], or the image at [imageUrl]) and [title]. */
@EpoxyModelClass(layout = R.layout.payment_item_view)
abstract class PaymentItemModel : EpoxyModel<PaymentItemView>() {

    @EpoxyAttribute
    @JvmField
    var iconRes: Int? = null

    @EpoxyAttribute
    @JvmField
    var imageUrl: String? = null

    /**
     * lateinit: it must be set before the model is bound.
     */
    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var longClickListener: View.OnLongClickListener? = null

    override fun bind(view: PaymentItemView) {
        // Both setters run on every bind, the resource first and the URL second. How
        // PaymentItemView shows a null value or both values together is decided by
        // PaymentItemView.
        view.setImage(iconRes)
        view.setImage(imageUrl)
        view.setText(title)
        view.setListener(clickListener)
        view.setLongListener(longClickListener)
    }
}

/*
 * Epoxy model that converts a PaymentWarning into a PaymentWarningViewModel, choosing the action
 * color from whether actionType is set, and passes the click listener to the view.
 */
package app.modules.feature.payment.models

import android.view.View
import app.modules.feature.payment.entities.PaymentWarning
import app.modules.feature.payment.model.PaymentWarningViewModel
import co.cyvevik.feature.payment.ui.PaymentWarningView
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/** A payment warning on the home; its action is tinted when the warning has one to take. */
@EpoxyModelClass(layout = R.layout.payment_warning_view)
abstract class PaymentWarningModel : EpoxyModel<PaymentWarningView>() {

    @EpoxyAttribute
    lateinit var paymentWarning: PaymentWarning

    /**
     * Not part of diffing.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var clickListener: View.OnClickListener? = null

    override fun bind(view: PaymentWarningView) {
        with(paymentWarning) {
            // Example: a warning whose actionType is null gets the dark grey color; any non-null
            // actionType gets the secondary color.
            val actionColor = if (actionType != null) R.color.nelo_secondary else R.color.ui_product_grey_dark
            view.setViewModel(PaymentWarningViewModel(title, description, actionColor))
        }
        view.setActionListener(clickListener)
    }
}

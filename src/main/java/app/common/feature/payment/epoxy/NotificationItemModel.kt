/*
 * Epoxy model that binds one notification and its two button listeners onto an
 * InboxNotificationView, and Epoxy generates the concrete subclass.
 */
package app.common.feature.payment.epoxy

import android.view.View
import app.modules.features.payment.viewmodels.NotificationViewModel
import co.cyvevik.feature.payment.ui.InboxNotificationView
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/** An inbox notification with its primary and secondary buttons. */
@EpoxyModelClass(layout = R.layout.inbox_notification_view)
internal abstract class NotificationItemModel : EpoxyModel<InboxNotificationView>() {

    /**
     * Must be set before bind runs, or reading the lateinit property throws. It is hashed, so a
     * changed notification rebinds the row.
     */
    @EpoxyAttribute
    lateinit var notification: NotificationViewModel

    /**
     * Left out of the hash, so a new listener instance alone does not count as a model change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var primaryButtonClickListener: View.OnClickListener? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var secondaryButtonClickListener: View.OnClickListener? = null

    override fun bind(view: InboxNotificationView) {
        view.setViewModel(notification)
        view.setActionListener(primaryButtonClickListener)
        view.setSecondaryActionListener(secondaryButtonClickListener)
    }
}

package app.common.feature.payment.epoxy

import co.cyvevik.feature.payment.ui.InboxEmptyView
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/** The inbox with no notifications; its text is in the layout. */
@EpoxyModelClass(layout = R.layout.inbox_empty_view)
internal abstract class EmptyInboxModel : EpoxyModel<InboxEmptyView>()

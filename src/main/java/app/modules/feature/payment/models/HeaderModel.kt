/*
 * Epoxy model that fills a HeaderView from string resources: the title always, and the subtitle
 * only when its id is not 0.
 */
package app.modules.feature.payment.models

import androidx.annotation.StringRes
import co.cyvevik.lib.ui.epoxy.header.HeaderView
import co.cyvevik.lib.ui.setOptionalText
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/** A section title on the home, with a subtitle under it when [subtitleRes] is set. */
@EpoxyModelClass(layout = R.layout.header_view)
abstract class HeaderModel : EpoxyModel<HeaderView>() {

    /**
     * Must be a real resource id, because bind calls getString on it even when it is 0.
     */
    @EpoxyAttribute
    @JvmField
    @StringRes
    var titleRes: Int = 0

    @EpoxyAttribute
    @JvmField
    @StringRes
    var subtitleRes: Int = 0

    override fun bind(view: HeaderView) {
        view.setText(view.context.getString(titleRes))
        // Example: subtitleRes 0 becomes null, so setOptionalText gets null; any other id is first
        // resolved to its string.
        view.binding.headerSubtitle.setOptionalText(subtitleRes.takeIf { it != 0 }?.let(view.context::getString))
    }
}

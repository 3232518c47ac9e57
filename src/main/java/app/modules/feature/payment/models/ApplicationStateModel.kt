/*
 * Epoxy model that maps an ApplicationState onto ApplicationStateView, highlighting the view when
 * isRejected is true, and gives its click listener to the view's action.
 */
package app.modules.feature.payment.models

import android.view.View
import app.core.feature.payment.model.ApplicationStateViewModel
import app.modules.feature.payment.entities.ApplicationState
import co.cyvevik.feature.payment.ui.ApplicationStateView
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/** The application's state on the home; its button reports the state's action. */
@EpoxyModelClass(layout = R.layout.application_state_view)
internal abstract class ApplicationStateModel : EpoxyModel<ApplicationStateView>() {

    @EpoxyAttribute
    lateinit var applicationState: ApplicationState

    /**
     * DoNotHash keeps the listener out of Epoxy's diffing, so a new listener instance alone does
     * not rebind the row; a change in applicationState does.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var clickListener: View.OnClickListener? = null

    override fun bind(view: ApplicationStateView) {
        with(applicationState) {
            view.setViewModel(ApplicationStateViewModel(title, description, actionLabel, highlighted = isRejected))
        }
        view.setActionListener(clickListener)
    }
}

/*
 * Epoxy model that turns a credit balance into a LimitsViewModel of display strings. It binds the
 * credit and direct-loan listeners, the tooltip flag and the dismiss callback to LimitsView.
 */
package app.modules.feature.payment.models

import android.view.View
import app.modules.feature.payment.entities.Limits
import app.modules.feature.payment.model.LimitsViewModel
import co.cyvevik.feature.payment.ui.LimitsView
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.skydoves.balloon.OnBalloonDismissListener

/**
 * The credit available and the direct-loan button; the tooltip on the credit shows when
 * [showTooltip], and its dismissal is reported to [tooltipCallback].
 */
@EpoxyModelClass(layout = R.layout.limits_view)
abstract class LimitsModel : EpoxyModel<LimitsView>() {

    @EpoxyAttribute
    lateinit var limits: Limits

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var creditLimitsClickListener: View.OnClickListener? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var directLoanClickListener: View.OnClickListener? = null

    /**
     * Hashed, unlike the listeners, so flipping it counts as a model change and rebinds the view.
     */
    @EpoxyAttribute
    @JvmField
    var showTooltip: Boolean = false

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var tooltipCallback: OnBalloonDismissListener? = null

    override fun bind(view: LimitsView) {
        view.setViewModel(
            LimitsViewModel(
                totalText = limits.total.available.displayValue,
                directLoanText = limits.directLoan.available.displayValue,
                isDirectLoanActive = !limits.isDirectLoanDisabled
            )
        )
        view.setCreditLimitListener(creditLimitsClickListener)
        view.setDirectLoanListener(directLoanClickListener)
        // The flag and the dismiss listener are set before showTooltipIfNeeded, so that call sees
        // this bind's values.
        view.shouldShowTooltip = showTooltip
        view.setCreditLimitDismissListener(tooltipCallback)
        view.showTooltipIfNeeded()
    }
}

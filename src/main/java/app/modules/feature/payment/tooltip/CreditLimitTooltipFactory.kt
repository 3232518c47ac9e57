/*
 * A function object: each invoke builds a new Balloon with the tooltip text, an arrow on top,
 * theme colors, and dismissal on tap or outside touch.
 */
package app.modules.feature.payment.tooltip

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import co.cyvevik.lib.ui.ColorResolver
import co.cyvevik.nelo.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon

/**
 * Builds the tooltip shown below the credit limit of [view]; a tap dismisses it, and it goes with
 * the screen's activity.
 */
class CreditLimitTooltipFactory(view: View, private val context: Context) : () -> Balloon {

    override fun invoke(): Balloon = Balloon.Builder(context)
        .setText(context.getString(R.string.limits_credit_tooltip))
        .setArrowOrientation(ArrowOrientation.TOP)
        .setArrowPosition(0.2f)
        .setPadding(8)
        .setCornerRadius(8f)
        .setBackgroundColor(ColorResolver.fetchColor(context, R.attr.colorPrimary))
        .setTextColor(ColorResolver.fetchColor(context, R.attr.colorOnPrimary))
        .setDismissWhenClicked(true)
        .setDismissWhenTouchOutside(true)
        .apply { (context as? LifecycleOwner)?.let { setLifecycleOwner(it) } }
        .build()
}

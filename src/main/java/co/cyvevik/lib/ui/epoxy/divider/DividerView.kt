/*
 * Plain View with no logic of its own; @ModelView makes Epoxy generate a model that inflates
 * R.layout.divider_view.
 */
package co.cyvevik.lib.ui.epoxy.divider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import co.cyvevik.nelo.R
import com.airbnb.epoxy.ModelView

@ModelView(defaultLayout = R.layout.divider_view)
class DividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0)

/*
 * Empty-inbox placeholder that adds no behaviour, so its look comes from the XML it is inflated
 * with.
 */
package co.cyvevik.feature.payment.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

internal class InboxEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
): ConstraintLayout(context, attrs, 0)

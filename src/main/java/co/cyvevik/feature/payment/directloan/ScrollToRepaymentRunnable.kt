/*
 * Scrolls the nested scroll view fully to its bottom when the posted runnable runs.
 */
package co.cyvevik.feature.payment.directloan

import android.view.View
import androidx.core.widget.NestedScrollView

class ScrollToRepaymentRunnable(private val scrollView: NestedScrollView) : Runnable {
    override fun run() {
        scrollView.fullScroll(View.FOCUS_DOWN)
    }
}

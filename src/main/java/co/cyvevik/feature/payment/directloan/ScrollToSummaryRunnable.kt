/*
 * Posted after the summary appears; scrolls the nested scroll view to its bottom.
 */
package co.cyvevik.feature.payment.directloan

import android.view.View
import androidx.core.widget.NestedScrollView

class ScrollToSummaryRunnable(private val scrollView: NestedScrollView) : Runnable {
    override fun run() {
        scrollView.fullScroll(View.FOCUS_DOWN)
    }
}

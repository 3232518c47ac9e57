package co.cyvevik.lib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputConnection
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.transition.TransitionManager
import co.cyvevik.nelo.R
import io.reactivex.rxjava3.core.Observable

class PinLoadingView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    val entryView: PinEntryView

    private val progressBar: ProgressBar

    /**
     * [InputConnection] to be passed to keypads to display their entered values.
     */
    val inputConnection: InputConnection

    init {
        // Inflates into this view, so both ids must exist in the layout; entryView is dereferenced
        // just below.
        inflate(context, R.layout.pin_loading_view, this)
        entryView = findViewById(R.id.pin_loading_view_entry)
        progressBar = findViewById(R.id.pin_loading_view_progress_bar)

        // Shares the entry view's connection, so keypad commits appear as PIN circles.
        inputConnection = entryView.inputConnection
    }

    /**
     * Set whether the [entryView] should be displayed (if [isLoading] is false) or the [progressBar]
     * should be displayed (if [isLoading] is true).
     *
     * @param isLoading Indicates whether the progress bar will be shown (true) or if text changes
     *   will be displayed.
     */
    fun setIsLoading(isLoading: Boolean) {
        // Must run before the visibility changes so the swap is animated; null selects the default
        // transition.
        TransitionManager.beginDelayedTransition(this, null)

        entryView.visibility = if (isLoading) {
            View.GONE
        } else {
            View.VISIBLE
        }
        progressBar.visibility = if (isLoading) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Emit events when the entered PIN changes.
     */
    fun pinChanges(): Observable<String> {
        // Emits only complete four-digit PINs.
        return entryView.textChanges()
    }
}

package co.cyvevik.feature.employee_settings

import android.widget.TextView
import co.cyvevik.core.extensions.text
import io.reactivex.rxjava3.functions.Function

/**
 * Maps each click to the current text of [view].
 */
class ViewTextMapper(
    private val view: TextView
) : Function<Unit, String> {

    /**
     * Reads the text on each call, so every click gets the latest value.
     */
    override fun apply(t: Unit): String {
        return view.text()
    }
}

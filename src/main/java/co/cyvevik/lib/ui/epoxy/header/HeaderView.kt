/*
 * LinearLayout header row that binds its view binding once inflation finishes, then shows text
 * through that binding.
 */
package co.cyvevik.lib.ui.epoxy.header

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.shared.lib.ui.databinding.HeaderViewBinding

class HeaderView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet, 0) {
    /**
     * Assigned in onFinishInflate; calling setText before then throws, since the lateinit property
     * is still unset.
     */
    lateinit var binding: HeaderViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = HeaderViewBinding.bind(this)
    }

    fun setText(text: CharSequence?) {
        binding.headerText.text = text
    }
}

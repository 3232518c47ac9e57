/*
 * A full-width row of fixed height that shows an enumeration label beside a title. Both texts are
 * set from XML attributes at inflation, or later through setTexts.
 */
package co.cyvevik.lib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.shared.lib.ui.databinding.EnumeratedTextViewBinding
import co.cyvevik.nelo.R

class EnumeratedTextView
@JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

  private val binding = EnumeratedTextViewBinding.inflate(LayoutInflater.from(context), this)

  init {
    val height = resources.getDimensionPixelSize(R.dimen.ui_spacing_4x)
    // The height is fixed at the 4x spacing dimension whatever the content.
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EnumeratedTextView, 0, 0)
    // getString returns null for an absent attribute, so the corresponding view then starts with
    // no text.
    val enumerationText = typedArray.getString(R.styleable.EnumeratedTextView_enumeratedTextEnumeration)
    val titleText = typedArray.getString(R.styleable.EnumeratedTextView_enumeratedTextTitle)
    setTexts(enumerationText, titleText)
    typedArray.recycle()
  }

  // title takes precedence over titleRes; when both are null the title is cleared. The enumeration
  // is always overwritten, including with null.
  fun setTexts(
    enumeration: String?,
    title: String? = null,
    @StringRes titleRes: Int? = null
  ) = with(binding) {
    enumeratedTextEnumeration.text = enumeration
    enumeratedTextTitle.text = if (title != null) title else if (titleRes != null) {
      resources.getString(titleRes)
    } else null
  }
}
